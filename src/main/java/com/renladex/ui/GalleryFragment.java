/*
 * Drives a paged gallery in which a ViewPager2 shows one child fragment per GallerySource, chosen
 * by source type. Page changes, save taps and item presses become WritableMap events sent to the
 * emitter passed to inject. inject binds the shared PropsModel's LiveData fields to the pager,
 * indicators, watermark, download button and fullscreen overlays, using this fragment as lifecycle
 * owner, so the observers fire only once it is started. requestFullscreen opens GalleryActivity
 * for a result through the React context and moves the pager to the index it returns, or finishes
 * that activity when called inside it.
 */
package com.renladex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.WritableMap;
import com.renladex.C;
import com.renladex.R;
import com.renladex.components.ExViewPager;
import com.renladex.components.RadioIndicator;
import com.renladex.model.GallerySource;
import com.renladex.model.PropsModel;
import com.renladex.player.PlayerProvider;
import com.renladex.utils.BiConsumer;
import com.renladex.utils.LiveDataHelper;
import com.renladex.utils.Utils;

import java.util.Collections;
import java.util.List;

public class GalleryFragment extends Fragment implements GalleryViewContext {
    /**
     * Matched in onActivityResult to pick out the gallery activity's result from other results
     * that reach the React context.
     */
    private static final int REQUEST_CODE_GALLERY_ACTIVITY = 0x6f3f;
    private int playerId;
    /**
     * True when onCreate made the player id here, so onDestroy must remove that player from
     * PlayerProvider.
     */
    private boolean ownPlayer;
    private ExViewPager vp;
    private PropsModel propsModel;
    private BiConsumer<String, WritableMap> rnEventEmitter;
    private RelativeLayout mRlFullscreenTitle;
    private TextView mTvFullscreenWatermark;
    private LinearLayout mLlFullscreenFooter;
    private TextView mTvFullscreenIndicator;
    private ImageView mIvFullscreenDownload;
    private RadioIndicator mRadioIndicator;
    /**
     * Starts empty so the adapter reports zero pages until the first data value arrives.
     */
    private List<GallerySource> sourceList = Collections.emptyList();
    private BaseActivityEventListener activityEventListener;

    /**
     * With no arguments, onCreate allocates a new player id and this fragment owns it.
     */
    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    /**
     * A nonzero playerId shares an existing player, and 0 makes onCreate allocate one.
     */
    public static GalleryFragment newInstance(int playerId, boolean initPlay) {
        Bundle args = new Bundle();
        args.putInt(C.ARG_PLAYER_ID, playerId);
        args.putBoolean(C.ARG_INIT_PLAY, initPlay);
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            playerId = args.getInt(C.ARG_PLAYER_ID, 0);
        }
        // 0 covers both missing arguments and an explicit 0.
        if (playerId == 0) {
            playerId = PlayerProvider.getInstance().createId();
            ownPlayer = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ownPlayer) {
            PlayerProvider.getInstance().remove(playerId);
        }
        // A listener is still present when no gallery result has arrived since the last fullscreen
        // launch, so it is unregistered here.
        if (activityEventListener != null) {
            Utils.whenReactContext(requireContext(), c -> c.removeActivityEventListener(activityEventListener));
            activityEventListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_gallery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRlFullscreenTitle = view.findViewById(R.id.rl_fullscreen_title);
        RelativeLayout mRlFullscreenClose = view.findViewById(R.id.rl_fullscreen_close);
        mTvFullscreenIndicator = view.findViewById(R.id.tv_fullscreen_indicator);
        mLlFullscreenFooter = view.findViewById(R.id.ll_fullscreen_footer);
        mTvFullscreenWatermark = view.findViewById(R.id.tv_fullscreen_watermark);
        mIvFullscreenDownload = view.findViewById(R.id.iv_fullscreen_download);
        mRadioIndicator = view.findViewById(R.id.radio_indicator);
        vp = view.findViewById(R.id.view_pager);
        // Each position builds a new page from sourceList. VIDEO pages get this gallery's player
        // id, IMAGE pages get an ImageFragment, and any other type gets an OtherFragment. Every
        // page is injected with this fragment as its context and with the shared props before its
        // source is set.
        vp.getViewPager().setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                BaseFragment fragment;
                GallerySource source = sourceList.get(position);
                if (C.VIDEO.equals(source.type)) {
                    fragment = VideoFragment.newInstance(playerId);
                } else if (C.IMAGE.equals(source.type)) {
                    fragment = new ImageFragment();
                } else {
                    fragment = new OtherFragment();
                }
                fragment.inject(GalleryFragment.this, propsModel);
                fragment.setSource(source);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return sourceList.size();
            }
        });
        vp.getViewPager().registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                WritableMap event = Arguments.createMap();
                event.putInt("fromIndex", getCurIdx());
                event.putInt("toIndex", position);
                event.putString("componentId", propsModel.componentId.getValue());
                if (rnEventEmitter != null) {
                    rnEventEmitter.accept(C.EVENT_ON_PAGE_CHANGE, event);
                }
                propsModel.curIdx.setValue(position);
            }
        });
        // requestFullscreen(false) only has an effect when this fragment is hosted by
        // GalleryActivity.
        mRlFullscreenClose.setOnClickListener(v -> requestFullscreen(false));
        // Sends the save request with the current index, and sends nothing while no emitter is
        // injected.
        mIvFullscreenDownload.setOnClickListener(v -> {
            WritableMap map = Arguments.createMap();
            map.putInt("index", getCurIdx());
            map.putString("componentId", propsModel.componentId.getValue());
            if (rnEventEmitter != null) {
                rnEventEmitter.accept(C.EVENT_ON_SAVE_IMAGE, map);
            }
        });
    }

    /**
     * Falls back to 0 while no props are injected.
     */
    public int getCurIdx() {
        if (propsModel != null && propsModel.curIdx != null) {
            return propsModel.curIdx.getValue();
        }
        return 0;
    }

    /**
     * Reads the pager directly and throws before onViewCreated, which GalleryActivity.finish
     * catches.
     */
    public int getCurrentItem() {
        return vp.getViewPager().getCurrentItem();
    }

    /**
     * When autoFullScreen is TRUE, a tap passes true only if fullscreen is exactly FALSE, so the
     * inline gallery opens the activity and the full-screen one finishes it. When autoFullScreen
     * is FALSE and the gallery is inline, the tap is reported as an item press instead. A null in
     * either field fails its check.
     */
    @Override
    public void onItemClick() {
        if (Boolean.TRUE.equals(propsModel.autoFullScreen.getValue())) {
            requestFullscreen(Boolean.FALSE.equals(propsModel.fullscreen.getValue()));
        }
        if (Boolean.FALSE.equals(propsModel.autoFullScreen.getValue()) && Boolean.FALSE.equals(propsModel.fullscreen.getValue())) {
            WritableMap map = Arguments.createMap();
            map.putInt("index", getCurIdx());
            map.putString("componentId", propsModel.componentId.getValue());
            if (rnEventEmitter != null) {
                rnEventEmitter.accept(C.EVENT_ON_ITEM_PRESS, map);
            }
        }
    }

    @Override
    public void requestFullscreen(boolean enabled) {
        if (enabled) {
            // Registered once per launch. The listener removes itself on the matching result, so
            // repeated launches before a result share one listener.
            if (activityEventListener == null) {
                activityEventListener = new BaseActivityEventListener() {
                    @Override
                    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                        // Results with other request codes are ignored and leave the listener
                        // registered.
                        if (requestCode == REQUEST_CODE_GALLERY_ACTIVITY) {
                            Utils.whenReactContext(requireContext(), c -> c.removeActivityEventListener(this));
                            activityEventListener = null;
                            if (resultCode == Activity.RESULT_OK) {
                                // -1 means the activity sent no index, so the pager stays put. A
                                // returned 3 jumps straight to page 3 without animation.
                                int retIndex = data.getIntExtra(C.ARG_RET_INDEX, -1);
                                if (retIndex > -1) {
                                    vp.getViewPager().setCurrentItem(retIndex, false);
                                }
                            }
                        }
                    }
                };
                Utils.whenReactContext(requireContext(), c -> c.addActivityEventListener(activityEventListener));
            }
            Intent intent = new Intent(getContext(), GalleryActivity.class);
            intent.putExtra(C.ARG_PLAYER_ID, playerId);
            // The props are snapshotted and initialIndex is set to the visible page, so the
            // activity opens on the same item.
            PropsModel.Props props = propsModel.toProps();
            props.initialIndex = vp.getViewPager().getCurrentItem();
            intent.putExtra(C.ARG_PROPS, props);
            // Started through the React context's activity, so the result comes back to the
            // activity event listener registered above.
            Utils.whenReactContext(requireContext(), c -> c.startActivityForResult(intent, REQUEST_CODE_GALLERY_ACTIVITY, null));
        } else {
            // Outside GalleryActivity, turning fullscreen off does nothing.
            FragmentActivity activity = getActivity();
            if (activity instanceof GalleryActivity) {
                activity.finish();
            }
        }
    }

    /**
     * Stores the props and emitter, then subscribes the views to the model. Each call adds a
     * further set of observers.
     */
    public void inject(PropsModel propsModel, BiConsumer<String, WritableMap> event) {
        this.propsModel = propsModel;
        this.rnEventEmitter = event;
        propsModel.data.observe(this, new Observer<List<GallerySource>>() {
            // Limits the initial-index jump and the indicator binding to the first delivered list.
            boolean first = true;

            @Override
            public void onChanged(List<GallerySource> sourceList) {
                // A null list is stored as empty so the adapter count stays valid.
                GalleryFragment.this.sourceList = sourceList == null ? Collections.emptyList() : sourceList;
                vp.getViewPager().getAdapter().notifyDataSetChanged();
                if (first) {
                    // initialIndex is applied once the first list has arrived, when the pager has
                    // pages to move to.
                    vp.getViewPager().setCurrentItem(propsModel.initialIndex.getValue(), false);
                    mRadioIndicator.bindViewPager(vp.getViewPager());
                    first = false;
                }
                // The dot count follows the new list size.
                mRadioIndicator.setMaxCount(GalleryFragment.this.sourceList.size());
                // Sent again so the indicator's visibility is worked out for the new size.
                propsModel.hiddenIndicator.setValue(propsModel.hiddenIndicator.getValue());
            }
        });
        // A later initialIndex change also moves the pager without animation.
        propsModel.initialIndex.observe(this, index -> {
            vp.getViewPager().setCurrentItem(index, false);
        });
        propsModel.autoPlaySeconds.observe(this, seconds -> vp.autoScroll(seconds));
        // Recomputes the watermark when either the list or the current index changes. The text is
        // cleared first, so with a two-entry list and index 2, or an empty entry, no watermark
        // shows.
        LiveDataHelper.merge2(propsModel.waterMarkList, propsModel.curIdx).observe(this, new Observer<Pair<List<String>, Integer>>() {
            @Override
            public void onChanged(Pair<List<String>, Integer> res) {
                if (res == null || res.first == null || res.second == null) {
                    return;
                }
                List<String> waterMarkList = res.first;
                int idx = res.second;
                mTvFullscreenWatermark.setText("");
                if (waterMarkList == null || idx >= waterMarkList.size()) {
                    return;
                }
                String marker = waterMarkList.get(idx);
                if (TextUtils.isEmpty(marker)) {
                    return;
                }
                mTvFullscreenWatermark.setText(marker);
            }
        });
        propsModel.pageIndicatorTintColor.observe(this, color -> {
            mRadioIndicator.setColor(color);
        });
        propsModel.currentPageIndicatorTintColor.observe(this, color -> {
            mRadioIndicator.setCurrentColor(color);
        });

        // All four overlays are hidden first. Fullscreen then shows the title and footer. With the
        // indicator not hidden and more than one item, the text indicator shows in fullscreen and
        // the dots show inline. The size comes from the props data, and a null list counts as 0.
        LiveDataHelper.merge2(propsModel.hiddenIndicator, propsModel.fullscreen).observe(this, new Observer<Pair<Boolean, Boolean>>() {
            @Override
            public void onChanged(Pair<Boolean, Boolean> result) {
                if (result == null || result.first == null || result.second == null) {
                    return;
                }
                List<GallerySource> sourceList = propsModel.data.getValue();
                int size = sourceList == null ? 0 : sourceList.size();
                boolean hiddenIndicator = result.first;
                boolean fullscreen = result.second;
                mRlFullscreenTitle.setVisibility(View.GONE);
                mLlFullscreenFooter.setVisibility(View.GONE);
                mRadioIndicator.setVisibility(View.GONE);
                mTvFullscreenIndicator.setVisibility(View.GONE);
                if (fullscreen) {
                    mRlFullscreenTitle.setVisibility(View.VISIBLE);
                    mLlFullscreenFooter.setVisibility(View.VISIBLE);
                }
                if (!hiddenIndicator && size > 1) {
                    if (fullscreen) {
                        mTvFullscreenIndicator.setVisibility(View.VISIBLE);
                    } else {
                        mRadioIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // For index 0 of 5 the text reads 1/5. An index past the list stops after the text and
        // dots are updated. The download icon is visible only for IMAGE sources with saving
        // allowed, and otherwise becomes INVISIBLE, keeping its space.
        LiveDataHelper.merge2(propsModel.curIdx, propsModel.allowSaveImage).observe(this, new Observer<Pair<Integer, Boolean>>() {
            @Override
            public void onChanged(Pair<Integer, Boolean> res) {
                if (res == null || res.first == null || res.second == null) {
                    return;
                }
                int idx = res.first;
                boolean allowSaveImage = res.second;
                List<GallerySource> sourceList = propsModel.data.getValue();
                int size = sourceList == null ? 0 : sourceList.size();
                String indicatorText = "" + (idx + 1) + "/" + size;
                mTvFullscreenIndicator.setText(indicatorText);
                mRadioIndicator.setIndex(idx);
                if (sourceList == null || idx >= sourceList.size()) {
                    return;
                }
                String sourceType = sourceList.get(idx).type;
                if (sourceType.equals(C.IMAGE) && allowSaveImage) {
                    mIvFullscreenDownload.setVisibility(View.VISIBLE);
                } else {
                    mIvFullscreenDownload.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}

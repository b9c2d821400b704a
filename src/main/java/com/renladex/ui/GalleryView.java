/*
 * A React-hosted container that owns a PropsModel. Each setter writes one LiveData field of it,
 * and createFragment attaches a GalleryFragment under the given container id and injects that
 * model, so values set earlier reach the fragment once it starts. Events from the fragment are
 * posted to the shared EventBus as GalleryActivityEvent objects, and onDestroy removes the
 * fragment.
 */
package com.renladex.ui;

import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

import com.facebook.react.uimanager.ThemedReactContext;
import com.renladex.components.RelayoutFrameLayout;
import com.renladex.event.EventBus;
import com.renladex.event.GalleryActivityEvent;
import com.renladex.model.GallerySource;
import com.renladex.model.PropsModel;
import com.renladex.utils.Utils;

import java.util.List;

public class GalleryView extends RelayoutFrameLayout {
    private GalleryFragment galleryFragment;
    private PropsModel propsModel = new PropsModel();

    public GalleryView(ThemedReactContext context) {
        this(context, null);
    }

    public GalleryView(ThemedReactContext context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryView(ThemedReactContext context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(ThemedReactContext themedContext) {

    }

    /**
     * The commit runs synchronously before inject, and the fragment is tagged with the container
     * id as text. Any exception from the commit or from inject removes the fragment again.
     */
    public void createFragment(FragmentManager fragmentManager, int id) {
        galleryFragment = GalleryFragment.newInstance();
        try {
            fragmentManager
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(id, galleryFragment, String.valueOf(id))
                    .commitNowAllowingStateLoss();
            galleryFragment.inject(propsModel, (event, args) -> {
                GalleryActivityEvent e = new GalleryActivityEvent();
                e.event = event;
                e.args = args;
                EventBus.getInstance().post(e);
            });
        } catch (Exception e) {
            onDestroy();
        }
    }

    public void onDestroy() {
        if (galleryFragment != null) {
            try {
                // AllowingStateLoss lets the removal run after the host state is saved. An
                // IllegalStateException from it is ignored. The reference is cleared either way.
                galleryFragment
                        .getParentFragmentManager()
                        .beginTransaction()
                        .remove(galleryFragment)
                        .commitNowAllowingStateLoss();
            } catch (IllegalStateException ignored) {

            }
            galleryFragment = null;
        }
    }

    /**
     * Setters write to the model directly, so they can run before createFragment. LiveData keeps
     * the latest value for the fragment's observers.
     */
    public void setData(List<GallerySource> data) {
        propsModel.data.setValue(data);
    }

    public void setInitialIndex(int initialIndex) {
        propsModel.initialIndex.setValue(initialIndex);
    }

    public void setAutoPlayDuration(int autoPlayDuration) {
        propsModel.autoPlaySeconds.setValue(autoPlayDuration);
    }

    public void setAutoFullScreen(boolean autoFullScreen) {
        propsModel.autoFullScreen.setValue(autoFullScreen);
    }

    public void setAllowSaveImage(boolean allowSaveImage) {
        propsModel.allowSaveImage.setValue(allowSaveImage);
    }

    /**
     * Utils.parseColor turns the string into the value that the indicator's color observer
     * receives.
     */
    public void setCurrentPageIndicatorTintColor(String colorStr) {
        propsModel.currentPageIndicatorTintColor.setValue(Utils.parseColor(colorStr));
    }

    public void setPageIndicatorTintColor(String colorStr) {
        propsModel.pageIndicatorTintColor.setValue(Utils.parseColor(colorStr));
    }

    /**
     * GalleryFragment pairs this value with fullscreen to choose which indicator is visible.
     */
    public void setHiddenIndicator(boolean hiddenIndicator) {
        propsModel.hiddenIndicator.setValue(hiddenIndicator);
    }

    public void setWaterMarkList(List<String> waterMarkList) {
        propsModel.waterMarkList.setValue(waterMarkList);
    }

    public void setComponentId(String componentId) {
        propsModel.componentId.setValue(componentId);
    }
}

/*
 * Shows one image page. setSource stores the GallerySource in a LiveData, and inject observes it
 * together with the shared fullscreen flag. In fullscreen Glide loads the image into the zoomable
 * PhotoView, and inline into a center-cropped ImageView. Taps on either view go to the gallery
 * context's onItemClick, and the progress bar is hidden once a load succeeds or fails.
 */
package com.renladex.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.renladex.R;
import com.renladex.model.GallerySource;
import com.renladex.model.PropsModel;
import com.renladex.utils.LiveDataHelper;

public class ImageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Held in LiveData so a source set before the views exist is applied once the fragment is
     * started and its views are bound.
     */
    private final MutableLiveData<GallerySource> sourceLiveData = new MutableLiveData<>();
    private PhotoView photoView;
    private ProgressBar progressBar;
    private ImageView iv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoView = view.findViewById(R.id.photo_view);
        progressBar = view.findViewById(R.id.progress_bar);
        iv = view.findViewById(R.id.iv);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(this);
        photoView.setOnClickListener(this);
    }

    @Override
    public void setSource(GallerySource source) {
        sourceLiveData.setValue(source);
    }

    @Override
    public void inject(GalleryViewContext ctx, PropsModel propsModel) {
        super.inject(ctx, propsModel);
        // Reloads whenever fullscreen or the source changes. A missing source skips the load, and
        // a missing fullscreen value counts as inline.
        LiveDataHelper.merge2(propsModel.fullscreen, sourceLiveData).observe(this, new Observer<Pair<Boolean, GallerySource>>() {
            @Override
            public void onChanged(Pair<Boolean, GallerySource> res) {
                if (res == null || res.second == null) {
                    return;
                }
                boolean fullscreen = res.first != null && res.first;
                GallerySource source = res.second;
                // Only one of the two views is visible at a time, and the load targets that view.
                iv.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                photoView.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
                RequestBuilder<Drawable> builder = Glide.with(ImageFragment.this).load(source.uri);
                if (fullscreen) {
                    // Load at full resolution so the zoomable view stays sharp
                    builder = builder.override(Target.SIZE_ORIGINAL);
                }
                builder.addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on to the target's own handling of the
                        // result.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(fullscreen ? photoView : iv);

            }
        });
    }

    @Override
    public void onClick(View v) {
        getGalleryContext().onItemClick();
    }
}

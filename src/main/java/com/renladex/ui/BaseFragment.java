/*
 * Base of every gallery page: it stores the gallery context that page clicks report to and leaves
 * showing a source to subclasses.
 */
package com.renladex.ui;

import androidx.fragment.app.Fragment;

import com.renladex.model.GallerySource;
import com.renladex.model.PropsModel;

/**
 * One gallery page. GalleryFragment injects itself and the gallery's props, then sets the page's
 * source, before the page is added.
 */
public abstract class BaseFragment extends Fragment {
    private GalleryViewContext galleryContext;

    /**
     * Must run before the view is built, because click handlers read getGalleryContext and would
     * otherwise get null.
     */
    public void inject(GalleryViewContext ctx, PropsModel propsModel) {
        this.galleryContext = ctx;
    }

    public GalleryViewContext getGalleryContext() {
        return galleryContext;
    }

    public abstract void setSource(GallerySource source);
}

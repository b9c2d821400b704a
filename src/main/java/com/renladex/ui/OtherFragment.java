/*
 * Inflates a single TextView for the page and hands its taps to the gallery context.
 */
package com.renladex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renladex.R;
import com.renladex.model.GallerySource;

/**
 * Page for a source that is neither image nor video: it shows the source's uri.
 */
public class OtherFragment extends BaseFragment {
    private GallerySource source;

    @Override
    public void setSource(GallerySource source) {
        this.source = source;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = (TextView) inflater.inflate(R.layout.frag_other, container, false);
        // source is read only here, so setSource must come first; a later setSource leaves the
        // text unchanged.
        tv.setText(source.uri);
        // The gallery decides what a tap does; in the tests it either emits onItemPress or opens
        // full screen.
        tv.setOnClickListener(v -> getGalleryContext().onItemClick());
        return tv;
    }
}

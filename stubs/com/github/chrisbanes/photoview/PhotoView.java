/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which no registry reachable here
 * serves: an ImageView that shows the whole image, without PhotoView's pinch zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    /**
     * This is the only constructor here; the library's PhotoView can also be built from a Context
     * alone.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}

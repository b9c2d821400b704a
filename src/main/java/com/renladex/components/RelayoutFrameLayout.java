/*
 * Every requestLayout from inside still goes to Android as usual and also posts one extra
 * measure-and-layout pass to the next main-loop turn.
 */
package com.renladex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * React Native lays out its own views only, and ignores requestLayout from native children (the
 * fragment and pager inside). This layout measures and lays them out again itself, at its size.
 */
public class RelayoutFrameLayout extends FrameLayout {
    private final Runnable measureAndLayout = () -> {
        // EXACTLY at the current width and height, so children fill the frame while the frame's
        // own bounds stay as React Native set them.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    public RelayoutFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        post(measureAndLayout);
    }
}

/*
 * Shows one dot per page inside the LinearLayout that must be this view's first child. The dot at
 * the current index gets one tint and every other dot gets the second tint. setMaxCount rebuilds
 * all dots through the LiveData observer, while setIndex only swaps drawables on the dots already
 * there. Tapping a dot moves a bound ViewPager2 to that dot's position.
 */
package com.renladex.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.renladex.R;

/**
 * Page dot indicator that acts as its own LifecycleOwner. LiveData observers only receive values
 * between attach (STARTED) and detach (CREATED), so a view attached again rebuilds its dots.
 */
public class RadioIndicator extends RelativeLayout implements LifecycleOwner {
    LifecycleRegistry lifecycleRegistry;
    /**
     * ARGB ints read when a drawable is built, so a colour change shows only on the next rebuild
     * or setIndex call.
     */
    MutableLiveData<Integer> currentColor = new MutableLiveData<>(0xFF1A72FF);
    MutableLiveData<Integer> primaryColor = new MutableLiveData<>(0xFF999999);
    MutableLiveData<Integer> count = new MutableLiveData<>(0);
    ViewPager2 vp;
    /**
     * Selected position, kept so that dots rebuilt after a count change mark the same page.
     */
    int index = 0;

    public RadioIndicator(Context context) {
        this(context, null);
    }

    public RadioIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        updateObserver();
    }

    public LinearLayout getContainer() {
        // Requires the first child to be the LinearLayout that holds the dots.
        return (LinearLayout) getChildAt(0);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void setMaxCount(int count) {
        this.count.setValue(count);
    }

    public void setIndex(int i) {
        this.index = i;
        // Visits existing dots only. With 3 dots and i = 5, every dot is drawn unselected.
        for (int j = getContainer().getChildCount() - 1; j >= 0; j--) {
            ImageView child = (ImageView) getContainer().getChildAt(j);
            child.setImageDrawable(getDrawable(i == j));
        }
    }

    /**
     * 4dp converted to pixels. At density 2.0 this is 8 px, giving a 16 px left margin before each
     * dot.
     */
    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());


    GradientDrawable getDrawable(boolean selected) {
        // Picks the selected or plain dot shape and tints it with the matching LiveData colour.
        GradientDrawable drawable = (GradientDrawable) getContext().getDrawable(selected ? R.drawable.radio_selected : R.drawable.radio);
        drawable.setColor((selected ? currentColor : primaryColor).getValue());
        return drawable;
    }


    public void setCurrentColor(int color) {
        currentColor.setValue(color);
    }

    public void setColor(int color) {
        primaryColor.setValue(color);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    public void bindViewPager(ViewPager2 vp) {
        this.vp = vp;
    }

    void updateObserver() {
        // Fires when count changes while STARTED, or on becoming STARTED with a value not yet
        // delivered. Each time it clears every dot and re-adds count of them.
        count.observe(this, count -> {
            getContainer().removeAllViews();
            for (int i = 0; i < count; i++) {
                boolean selected = (i == index);
                ImageView iv = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = size * 2;
                // The tag stores the dot's position, which the click listener reads back.
                iv.setTag(i);
                iv.setOnClickListener(v -> {
                    // Without a bound ViewPager2, tapping a dot does nothing.
                    if (vp != null) {
                        vp.setCurrentItem((Integer) iv.getTag());
                    }
                });
                iv.setImageDrawable(getDrawable(selected));

                getContainer().addView(iv, lp);
            }
        });
    }
}

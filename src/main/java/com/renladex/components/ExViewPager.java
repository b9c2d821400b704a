/*
 * Wraps a ViewPager2 in a frame and adds a timed loop that posts itself on this view's handler,
 * moving the pager one page forward each period.
 */
package com.renladex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A ViewPager2 that can page on by itself.
 */
public class ExViewPager extends FrameLayout {
    private final ViewPager2 viewPager;
    private long autoScrollMillis;
    /**
     * Reschedules itself even with fewer than two pages, so pages added later start moving; with 3
     * pages at page 2 it goes to (2 + 1) % 3 = 0.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, autoScrollMillis);
        }
    };

    public ExViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    /**
     * Moves to the next page every given number of seconds, from the last back to the first. 0
     * stops it.
     */
    public void autoScroll(int seconds) {
        // Cancels the old loop first, so repeated calls never leave two loops running.
        removeCallbacks(next);
        // Long multiplication keeps large second counts from overflowing int; a negative count
        // stops the loop just as 0 does.
        autoScrollMillis = seconds * 1000L;
        if (seconds > 0) {
            postDelayed(next, autoScrollMillis);
        }
    }
}

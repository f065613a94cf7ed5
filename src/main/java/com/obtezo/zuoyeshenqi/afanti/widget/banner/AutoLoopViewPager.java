/*
 * Turns a ViewPager into a banner that advances itself on a timer and can be locked against
 * swipes. startAutoScroll posts AdvanceTask on a handler, and each run moves one page in the set
 * direction and reposts itself while autoScroll is true. A touch removes the pending run and
 * reposts it when the finger lifts. installScroller swaps in FactorScroller so the length of the
 * page animation can be scaled, and stopAutoScroll or detaching from the window removes the
 * pending run.
 */
package com.obtezo.zuoyeshenqi.afanti.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 横幅: 每隔一段时间自动翻到下一页, 到头后从第一页再来; 也可以不让手指翻页。
 */
public class AutoLoopViewPager extends ViewPager {
    /**
     * Bound to the looper of the thread that built the view, so AdvanceTask runs on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable advanceTask = new AdvanceTask();
    /**
     * Sets the delay in milliseconds between automatic page turns; a new value applies from the
     * next post.
     */
    private long interval = 3000;
    private int direction = 1;
    private boolean boundaryCaching = false;
    private boolean canScroll = true;
    private boolean autoScroll = false;
    private FactorScroller scroller;

    public AutoLoopViewPager(Context context) {
        super(context);
        installScroller();
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /**
     * The page change animation runs through this scroller, so its length can be scaled.
     */
    private void installScroller() {
        try {
            // ViewPager animates page changes through its private mScroller. Reusing its
            // sInterpolator keeps the same easing while only the duration changes.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller = new FactorScroller(getContext(), (Interpolator) interpolator.get(null));
            field.set(this, scroller);
        } catch (Exception e) {
            // If either field cannot be reached, the stock scroller stays in place and
            // setAutoScrollDurationFactor has no effect.
            scroller = null;
        }
    }

    /**
     * A positive direction pages forward, a negative one backward.
     */
    public void setDirection(int direction) {
        // Zero counts as forward, so direction is always exactly 1 or -1 and each run moves
        // exactly one page.
        this.direction = direction >= 0 ? 1 : -1;
    }

    /**
     * With boundary caching the pages loop: after the last comes the first again.
     */
    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
    }

    public void setAutoScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from stacking several pending runs, which would turn
        // pages faster than the interval.
        handler.removeCallbacks(advanceTask);
        handler.postDelayed(advanceTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(advanceTask);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, touches are never intercepted, so the views inside the pages
        // still get taps.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            // Returning false leaves the gesture unconsumed, so swipes do not move the pages.
            return false;
        }
        // A finger on the banner holds the automatic paging until it lets go.
        if (autoScroll) {
            handler.removeCallbacks(advanceTask);
            // Every touch event drops the pending run, and only a lift or a cancel posts a fresh
            // one, so the full interval counts from the release.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.postDelayed(advanceTask, interval);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending run refers to this view, and removing it stops page changes after detach.
        // autoScroll stays set, so startAutoScroll is needed again after a reattach.
        handler.removeCallbacks(advanceTask);
        super.onDetachedFromWindow();
    }

    private class AdvanceTask implements Runnable {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int count = adapter.getCount();
                int next = getCurrentItem() + direction;
                // For example, with 3 pages, item 2 and direction 1, next is 3. With boundary
                // caching the pager jumps to 0 without animation; otherwise it stays on the last
                // page while the task keeps rescheduling.
                if (next >= count || next < 0) {
                    if (boundaryCaching) {
                        setCurrentItem(next < 0 ? count - 1 : 0, false);
                    }
                } else {
                    setCurrentItem(next, true);
                }
            }
            // Rescheduling also happens when there is no adapter or only one page, so paging
            // starts once more pages appear.
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    }

    static class FactorScroller extends Scroller {
        double factor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A factor of 3 turns a 250 ms animation into 750 ms, and the int cast drops
            // fractional milliseconds.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}

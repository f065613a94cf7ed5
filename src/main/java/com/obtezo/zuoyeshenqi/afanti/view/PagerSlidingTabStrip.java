/*
 * A horizontally scrolling strip with one equal-width TextView tab per ViewPager page, rebuilt
 * from the adapter by notifyDataSetChanged. setViewPager installs the strip's own page listener on
 * the pager. That listener stores the current page and scroll offset, recolours and centres the
 * selected tab, and forwards every event to the listener given to setOnPageChangeListener. onDraw
 * reads the same position and offset to slide the indicator bar between tabs.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.Map;

import unnamed.PagerTabClickListener;

/**
 * ViewPager 上方的标签条：每页一个标签，点击切换页面，当前页下方有指示条跟随滑动。
 * 适配器实现 TabInfoProvider 时，标签取 Map 里的 "title"，"num" 大于 0 时在标题后显示数字；
 * 否则用适配器的 getPageTitle。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface TabInfoProvider {
        Map getTabInfo(int position);
    }

    /**
     * Its children are the tabs in page order, so child i is page i for onDraw, updateTabColors
     * and scrollToTab.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    /**
     * The pager's own listener slot is taken by pageListener, so outside code receives page events
     * through this one.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    /**
     * The fraction of the way from currentPosition to the next page; it is 0 when the pager has
     * settled.
     */
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Filling the viewport lets the weight-1 tabs stretch to the strip's width when they fit.
        setFillViewport(true);
        // Without this, the scroll view, being a ViewGroup, skips onDraw and the indicator is
        // never painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // 3dp converted to pixels, e.g. 6 px at density 2.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(getResources().getColor(R.color.core_tab_indicator));
    }

    public static ViewPager getViewPager(PagerSlidingTabStrip strip) {
        return strip.pager;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager must not be null and should already have its adapter; otherwise no tabs are
        // built until notifyDataSetChanged is called again.
        currentPosition = pager.getCurrentItem();
        // Replaces any listener already set on the pager.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setIndicatorColorResource(int resId) {
        indicatorPaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    /**
     * 按适配器重建所有标签；还没有 ViewPager 或适配器时什么也不做。
     */
    public void notifyDataSetChanged() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        // All old tabs are dropped before rebuilding, so when the page count shrinks no stale tabs
        // remain.
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(tabText(adapter, i));
            tab.setFocusable(true);
            tab.setOnClickListener(new PagerTabClickListener(this, i));
            // A width of 0 with weight 1 gives every tab the same share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabColors();
        invalidate();
    }

    private CharSequence tabText(PagerAdapter adapter, int position) {
        if (!(adapter instanceof TabInfoProvider)) {
            CharSequence title = adapter.getPageTitle(position);
            return title == null ? "" : title;
        }
        Map info = ((TabInfoProvider) adapter).getTabInfo(position);
        Object title = info == null ? null : info.get("title");
        Object num = info == null ? null : info.get("num");
        String text = title == null ? "" : title.toString();
        // A missing, non-numeric, zero or negative num gives the bare title; a fractional value
        // such as 2.7 is shown as 2.
        if (!(num instanceof Number) || ((Number) num).intValue() <= 0) {
            return text;
        }
        String count = String.valueOf(((Number) num).intValue());
        // E.g. title "Msgs" and num 12 give "Msgs 12", with the badge colour on characters 5 to 7,
        // which is the number only.
        SpannableString spannable = new SpannableString(text + " " + count);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.core_badge)),
                text.length() + 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void updateTabColors() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == currentPosition ? R.color.core_accent : R.color.core_text_dark));
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: e.g. a tab with left 300 and width 100 in a strip 400 wide scrolls
            // to 150. HorizontalScrollView clamps values outside its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // E.g. a tab at 0..100, the next at 100..250 and an offset of 0.4 move the bar to 40..160;
        // the last tab has no next tab, so its bar stays put.
        if (next != null && currentPositionOffset > 0f) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        // The bar sits on the strip's bottom edge and is indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called on every scroll frame; only the indicator moves here, and the tab colours
            // wait for onPageSelected.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabColors();
            scrollToTab(position);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}

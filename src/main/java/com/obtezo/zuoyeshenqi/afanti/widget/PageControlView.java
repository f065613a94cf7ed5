/*
 * Shows one dot per page in a centred horizontal row and marks the current page with the selected
 * image. setCount rebuilds the dots, while setIndicatorImages and setCurrentPage only restyle
 * them. All three end in updateIndicators, so they can be called in any order.
 */
package com.obtezo.zuoyeshenqi.afanti.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 向导页下方的导航小圆点：一页一个，当前页用选中的图片。
 */
public class PageControlView extends LinearLayout {
    private int selectedImageId;
    private int normalImageId;
    private int count;
    private int currentPage;

    public PageControlView(Context context) {
        super(context);
        init();
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorImages(int selectedImageId, int normalImageId) {
        this.selectedImageId = selectedImageId;
        this.normalImageId = normalImageId;
        updateIndicators();
    }

    /**
     * 重新生成count个小圆点
     */
    public void setCount(int count) {
        this.count = count;
        removeAllViews();
        // This is 4 dp converted to pixels: at density 2.0 each dot gets 8 px on both sides, which
        // leaves 16 px between neighbours.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        updateIndicators();
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
        updateIndicators();
    }

    private void updateIndicators() {
        for (int i = 0; i < getChildCount(); i++) {
            // A page outside 0..count-1 leaves every dot with the normal image.
            int imageId = i == currentPage ? selectedImageId : normalImageId;
            // An id of 0 means no image has been chosen yet, so the dot keeps what it shows. Until
            // setIndicatorImages runs, both ids are 0 and new dots stay blank.
            if (imageId != 0) {
                ((ImageView) getChildAt(i)).setImageResource(imageId);
            }
        }
    }
}

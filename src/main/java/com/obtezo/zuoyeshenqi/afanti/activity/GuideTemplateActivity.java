/*
 * Shows a sequence of guide images whose resource ids arrive in the "guide_list" int array extra,
 * and closes itself when that array is missing or empty. onCreate reads the ids and initViews
 * binds the layout and page indicator. showGuideImages then builds one ImageView per id, hands the
 * list to GuidePagerAdapter and attaches a GuideTemplatePageListener to the pager. The static
 * accessors give outside classes the private pager and indicator.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.widget.PageControlView;

import java.util.ArrayList;

import unnamed.GuideTemplatePageListener;

public class GuideTemplateActivity extends Activity {

    private ViewPager viewPager;
    private RelativeLayout guideLayout;
    private PageControlView pageControl;
    protected ArrayList<ImageView> pageImages;
    private int[] guideImageIds;

    public static PageControlView getPageControl(GuideTemplateActivity activity) {
        return activity.pageControl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_template);
        guideImageIds = this.getIntent().getIntArrayExtra("guide_list");
        if (guideImageIds == null || guideImageIds.length == 0) {
            // finish() does not end onCreate, so initViews still runs; showGuideImages returns
            // early on the same null-or-empty check, so no pages are built.
            finish();
        }
        initViews();
    }

    private void initViews() {
        guideLayout = (RelativeLayout) this.findViewById(R.id.guide_layout_tabs);
        // setOnClickListener marks the view clickable even with a null listener, so the layout
        // takes taps instead of passing them to views beneath it.
        guideLayout.setOnClickListener(null);
        guideLayout.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) this.findViewById(R.id.guide_view_pager);
        // 向导页面
        pageControl = (PageControlView) this.findViewById(R.id.guide_page_control);
        pageControl.setIndicatorImages(R.drawable.ic_page_indicator_selected, R.drawable.ic_page_indicator);
        showGuideImages(guideImageIds);
    }

    private void showGuideImages(int[] guideImgIdList) {
        if (guideImgIdList == null || guideImgIdList.length == 0) {
            return;
        }

        pageImages = new ArrayList<>();
        for (int guideImg : guideImgIdList) {
            // One ImageView per id, in array order, so a page index equals its index in the id
            // array.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imgView = new ImageView(this);
            imgView.setLayoutParams(params);
            imgView.setImageResource(guideImg);
            pageImages.add(imgView);
        }
        viewPager.setAdapter(new GuidePagerAdapter(pageImages));
        //如果只有一张不需要导航小圆点
        if (guideImgIdList.length > 1) {
            pageControl.setVisibility(View.VISIBLE);
            pageControl.setCount(guideImgIdList.length);
            pageControl.setCurrentPage(0);
        } else {
            pageControl.setVisibility(View.GONE);
        }
        // 页面内导航
        viewPager.setOnPageChangeListener(new GuideTemplatePageListener(this));
    }

    /**
     * Public with a single View parameter, the form android:onClick handlers take.
     */
    public void onClickCloseGuide(View v) {
        finish();
    }

    public static ViewPager getViewPager(GuideTemplateActivity activity) {
        return activity.viewPager;
    }

    /**
     * instantiateItem adds the prebuilt view at a position and returns that view as the page key.
     * That is why isViewFromObject compares by identity and destroyItem can cast the key back to a
     * View. The views stay in the list, so a page dropped out of range is re-added when it comes
     * back.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        private ArrayList<ImageView> images;

        public GuidePagerAdapter(ArrayList<ImageView> images) {
            this.images = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager every page may have changed, so notifyDataSetChanged
            // rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}

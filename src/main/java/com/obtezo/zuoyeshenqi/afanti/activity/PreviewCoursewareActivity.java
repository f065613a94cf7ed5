/*
 * Shows a lesson's courseware as swipeable full-page images. onCreate reads the title and class
 * record id and calls loadMaterials, which shows progress, hides retry and starts
 * MaterialFetchThread with a handler and a MaterialLoadRunnable. showMaterialsFor then takes the
 * fetched list and either offers retry or builds an ImagePagerAdapter. Whether the title and page
 * number are visible is tracked in controlsVisible. Each showControls call re-arms hideTask on
 * handler, so the controls go away after a pause. The public static accessors expose private state
 * to the helper classes that drive this screen.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.List;

import unnamed.DebouncedClickListener;
import unnamed.ImageLoadingAnimationListener;
import unnamed.MaterialFetchThread;
import unnamed.MaterialLoadRunnable;
import unnamed.PreviewCoursewareClickListener;
import unnamed.PreviewCoursewareHandler;
import unnamed.PreviewCoursewarePollRunnable;

/**
 * 预习课件: 一页一张图片, 左右翻页; 点一下显示或隐藏标题和页码, 不动 3 秒后自动隐藏。
 */
public class PreviewCoursewareActivity extends BackActionBarActivity implements ViewPager.OnPageChangeListener {
    /**
     * Time in milliseconds between a showControls call and hideTask running.
     */
    private static final long HIDE_DELAY_MILLIS = 3000;

    /**
     * Public so the helper classes can post to it; hideTask is scheduled and cancelled on it.
     */
    public Handler handler = new PreviewCoursewareHandler(this);

    private String classRecordId;
    private String currentUrl;
    private List<String> materials;
    private boolean controlsVisible = true;
    /**
     * This class only stores the value for getTimestamp and setTimestamp and never reads it
     * itself.
     */
    private long timestamp;

    private ViewPager viewPager;
    private ImageButton retryButton;
    private TextView pageText;
    /**
     * Posted by showControls and removed by hideControls and onDestroy; the remove-before-post
     * keeps at most one hide pending.
     */
    private Runnable hideTask = new PreviewCoursewarePollRunnable(this);

    // Accessors used by the thread, runnable and listener classes of this screen.
    public static void loadMaterials(PreviewCoursewareActivity activity) {
        // new Handler() binds to the calling thread's looper, which is the main thread when this
        // is called from onCreate.
        activity.showProgress(activity.getString(R.string.title_loading));
        // Retry stays hidden while a load is in flight; showMaterialsFor shows it again if the
        // list is null or empty.
        activity.retryButton.setVisibility(View.GONE);
        new MaterialFetchThread(activity, new Handler(), new MaterialLoadRunnable(activity)).start();
    }

    public static String getClassRecordId(PreviewCoursewareActivity activity) {
        return activity.classRecordId;
    }

    public static String getCurrentUrl(PreviewCoursewareActivity activity) {
        return activity.currentUrl;
    }

    public static void setCurrentUrl(PreviewCoursewareActivity activity, String currentUrl) {
        activity.currentUrl = currentUrl;
    }

    public static List<String> getMaterials(PreviewCoursewareActivity activity) {
        return activity.materials;
    }

    public static void setMaterials(PreviewCoursewareActivity activity, List<String> materials) {
        activity.materials = materials;
    }

    public static ImageButton getRetryButton(PreviewCoursewareActivity activity) {
        return activity.retryButton;
    }

    public static ViewPager getViewPager(PreviewCoursewareActivity activity) {
        return activity.viewPager;
    }

    public static boolean isControlsVisible(PreviewCoursewareActivity activity) {
        return activity.controlsVisible;
    }

    public static long getTimestamp(PreviewCoursewareActivity activity) {
        return activity.timestamp;
    }

    public static void setTimestamp(PreviewCoursewareActivity activity, long timestamp) {
        activity.timestamp = timestamp;
    }

    public static void onHideTimeout(PreviewCoursewareActivity activity) {
        activity.hideControls();
    }

    public static void showControlsFromStatic(PreviewCoursewareActivity activity) {
        activity.showControls();
    }

    public static void showMaterialsFor(PreviewCoursewareActivity activity, List<String> materials) {
        // A null or empty list leaves the pager hidden and the retry button visible.
        if (materials == null || materials.isEmpty()) {
            activity.retryButton.setVisibility(View.VISIBLE);
            activity.viewPager.setVisibility(View.GONE);
            return;
        }
        activity.viewPager.setVisibility(View.VISIBLE);
        // A new adapter is built each time, so a later load replaces the pages. onPageSelected(0)
        // is called directly so the counter updates at once. It counts the materials field, not
        // this parameter, so setMaterials must run first or the counter reads "1/0".
        activity.viewPager.setAdapter(activity.new ImagePagerAdapter(materials));
        activity.onPageSelected(0);
        activity.showControls();
    }

    /**
     * Hides the title and the page number.
     */
    public void hideControls() {
        // Cancels any pending hide as well, so a hide done by hand is not repeated later by
        // hideTask.
        controlsVisible = false;
        handler.removeCallbacks(hideTask);
        hideActionBar();
        pageText.setVisibility(View.GONE);
    }

    private void showControls() {
        controlsVisible = true;
        showActionBar();
        pageText.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideTask);
        // Remove-then-post restarts the countdown, so repeated shows keep the controls up until 3
        // seconds after the last one.
        handler.postDelayed(hideTask, HIDE_DELAY_MILLIS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_courseware;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        classRecordId = getIntent().getStringExtra("class_record_id");
        viewPager = (ViewPager) findViewById(R.id.preview_courseware_pager);
        viewPager.setOnPageChangeListener(this);
        retryButton = (ImageButton) findViewById(R.id.preview_courseware_retry);
        retryButton.setOnClickListener(new PreviewCoursewareClickListener(this));
        pageText = (TextView) findViewById(R.id.preview_courseware_page);
        loadMaterials(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending hide so it doesn't run against the views of a destroyed activity.
        handler.removeCallbacks(hideTask);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Before materials are set, this shows the 1-based position over 0.
        int count = materials == null ? 0 : materials.size();
        pageText.setText((position + 1) + "/" + count);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * One courseware image per page, with a loading animation until it arrives.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * Public so code holding the adapter can reach the activity; the click and loading
         * listeners are given the adapter itself.
         */
        public final PreviewCoursewareActivity activity = PreviewCoursewareActivity.this;
        private final List<String> images;
        /**
         * Each page image is cached in memory and on disk by Universal Image Loader, so paging
         * back can reuse it.
         */
        private final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

        public ImagePagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added by hand below, because instantiateItem
            // must add the page to the container itself.
            View page = LayoutInflater.from(activity).inflate(R.layout.item_preview_courseware, container, false);
            ImageView image = (ImageView) page.findViewById(R.id.preview_courseware_image);
            ImageView loading = (ImageView) page.findViewById(R.id.preview_courseware_loading);
            page.setOnClickListener(new DebouncedClickListener(this));
            // The listener gets this page's loading view along with the image, so each page runs
            // its own loading animation.
            ImageLoader.getInstance().displayImage(images.get(position), image, options,
                    new ImageLoadingAnimationListener(this, loading));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView from instantiateItem when the pager drops a page.
            container.removeView((View) object);
        }
    }
}

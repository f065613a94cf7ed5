/*
 * First-run guide: a ViewPager of full-screen images with matching page indicators. On the last
 * page an action button and a skip bar appear. Every exit route goes through launchIntent, which
 * clears FIRST_INSTALL and starts the target for a result; if a launched target returns RESULT_OK,
 * the guide opens MainActivity and finishes. The back key and a leftward fling on the last page
 * also lead to main. Each page shown is reported as an analytics event.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;

import unnamed.AnalyticsUtils;
import unnamed.GuideClickListener;
import unnamed.GuideNavigationListener;
import unnamed.GuidePageChangeListener;
import unnamed.GuidePagerClickListener;
import unnamed.GuideRegisterListener;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.ViewListPagerAdapter;

public class GuideActivity extends Activity {
    /**
     * A shared static array that onCreate changes: the first two entries are overwritten with
     * camera images. Only the first secondPageIndex entries (2) become pages.
     */
    private static final int[] pageImages = {R.drawable.guide01, R.drawable.guide02, R.drawable.guide03};
    private static final int REQUEST_CODE_MAIN = 0x37;

    /**
     * firstPageIndex is the zero-based page on which the action button shows. secondPageIndex is
     * used as the page count.
     */
    private final int firstPageIndex = 1;
    private final int secondPageIndex = 2;

    private int currentPage = 0;

    private ArrayList<View> pageViews;
    private ArrayList<ImageView> pageIndicators;

    private GestureDetector gestureDetector;

    private Button actionButton;
    private LinearLayout skipBar;
    private TextView startTextView;
    private ViewGroup indicatorRoot;

    public static void finishToMainStatic(GuideActivity activity) {
        activity.finishToMain();
    }

    private void finishToMain() {
        startTarget(MainActivity.class);
        finish();
    }

    private void reportPageView(int page) {
        // For example, page 1 is reported as "guide_page_1".
        String ev = "guide_page_" + page;
        AnalyticsUtils.trackEvent(ev, null);
    }

    public static void startActivityStatic(GuideActivity activity, Class<?> activityCls) {
        activity.startTarget(activityCls);
    }

    public static void startActivityWithFlagStatic(GuideActivity activity, Class<?> activityCls,
                                                   boolean shouldAddParam) {
        activity.startTargetWithFlag(activityCls, shouldAddParam);
    }

    private void startTarget(Class<?> activityCls) {
        startTargetWithFlag(activityCls, false);
    }

    private void launchIntent(Intent intent) {
        // FIRST_INSTALL is cleared before any target opens, so the next splash launch goes
        // straight to main.
        PrefsManager.getInstance().setBoolean("FIRST_INSTALL", false).commit();
        startActivityForResult(intent, REQUEST_CODE_MAIN);
    }

    private void startTargetWithFlag(Class<?> activityCls, boolean shouldAddParam) {
        Intent intent = new Intent(this, activityCls);
        if (shouldAddParam) {
            // FROM_WHERE 14 marks the guide as the source, but only when the caller asks for it.
            intent.putExtra("FROM_WHERE", 14);
        }
        launchIntent(intent);
    }

    public static void showPageStatic(GuideActivity activity, int page) {
        activity.setCurrentPage(page);
    }

    private void setCurrentPage(int page) {
        currentPage = page;
        reportPageView(page);
        if (currentPage == firstPageIndex) {
            this.actionButton.setVisibility(View.VISIBLE);
            // firstPageIndex is the constant 1, so this switch always picks the first label.
            switch (firstPageIndex) {
                case 1:
                    this.actionButton.setText("拍照搜题");
                    break;
                default:
                    this.actionButton.setText("开始使用");
                    break;
            }
            // The skip bar appears only when the guide string resource does not contain "zhuoyue".
            if (!getResources().getString(R.string.guide).contains("zhuoyue")) {
                this.skipBar.setVisibility(View.VISIBLE);
            }
        } else {
            this.actionButton.setVisibility(View.GONE);
            this.skipBar.setVisibility(View.GONE);
        }
        // Highlights the indicator whose index equals page and resets all the others.
        for (int i = 0; i < pageIndicators.size(); i++) {
            if (page == i) {
                pageIndicators.get(i).setImageResource(R.drawable.pager_indicate_hl);
            } else {
                pageIndicators.get(i).setImageResource(R.drawable.pager_indicate);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the detector consumes a gesture (a qualifying fling), the event becomes a cancel,
        // so the pager and child views do not also act on it.
        if (this.gestureDetector.onTouchEvent(event)) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode is not checked, so any OK result from a started target sends the user to
        // main.
        if (resultCode == Activity.RESULT_OK) {
            finishToMain();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_field);

        Logger.debug("TAG", "GuideActivity11");

        if (firstPageIndex == 1) {
            pageImages[0] = R.drawable.camera_guide01;
            pageImages[1] = R.drawable.camera_guide02;
        }

        this.gestureDetector = new GestureDetector(this, new PageFlingListener());

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.pageViews = new ArrayList<>();
        // Builds two pages, indices 0 and 1, to match the two indicators built below.
        for (int i = 0; i < secondPageIndex; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(pageImages[i]);
            this.pageViews.add(imageView);
        }

        this.actionButton = (Button) findViewById(R.id.mBegin);
        this.skipBar = (LinearLayout) findViewById(R.id.ll_skip);
        this.startTextView = (TextView) findViewById(R.id.tv_start);

        TextView skipFirst = (TextView) findViewById(R.id.tv_skip_first);

        this.startTextView.setOnClickListener(new GuideRegisterListener(this));
        skipFirst.setOnClickListener(new GuideClickListener(this));
        this.actionButton.setOnClickListener(new GuideNavigationListener(this));

        this.indicatorRoot = (ViewGroup) findViewById(R.id.vg_indicate_layout);
        ViewGroup indicatorLayout = (ViewGroup) this.indicatorRoot.findViewById(R.id.vg_indicate);
        indicatorLayout.setVisibility(View.VISIBLE);
        int size = secondPageIndex;
        this.pageIndicators = new ArrayList<>();

        // Converts dp to pixels: 5 dp horizontal padding and a 21x11 dp indicator. At density 2.0
        // these give 10, 42 and 22 pixels.
        int pageIndicatorMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        int pageIndicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21,
                getResources().getDisplayMetrics());
        int pageIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11,
                getResources().getDisplayMetrics());

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pageIndicatorWidth, pageIndicatorHeight);
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.argb(0, 255, 255, 255));
            imageView.setPadding(pageIndicatorMargin, 0, pageIndicatorMargin, 0);
            this.pageIndicators.add(imageView);

            if (i == 0) {
                this.pageIndicators.get(i).setImageResource(R.drawable.pager_indicate_hl);
            } else {
                this.pageIndicators.get(i).setImageResource(R.drawable.pager_indicate);
            }

            indicatorLayout.addView(this.pageIndicators.get(i));
        }

        viewPager.setAdapter(new ViewListPagerAdapter(this.pageViews));
        viewPager.setCurrentItem(0);

        // Reports "guide_page_0" and hides the button and skip bar, since page 0 is not
        // firstPageIndex.
        setCurrentPage(0);

        viewPager.setOnClickListener(new GuidePagerClickListener(this, viewPager));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to main instead of just closing the guide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishToMain();
        }

        // super.onKeyDown is never called. Only the menu key is reported as handled.
        return keyCode == KeyEvent.KEYCODE_MENU;
    }

    class PageFlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX,
                               float velocityY) {
            boolean result = false;

            // Only counts on the last page, and only when the fling is more horizontal than
            // vertical. A start x of 500 and end x of 350 gives 150 ≥ 100, a leftward swipe, which
            // goes to main. A rightward swipe of 100 or more passes the outer check but does
            // nothing.
            if (currentPage == secondPageIndex - 1 && Math.abs(motionEvent1.getX() - motionEvent2.getX()) >
                    Math.abs(motionEvent1.getY() - motionEvent2.getY())) {
                if (motionEvent1.getX() - motionEvent2.getX() <= -100 || motionEvent1.getX() - motionEvent2.getX() >= 100) {
                    if (motionEvent1.getX() - motionEvent2.getX() >= 100) {
                        finishToMainStatic(GuideActivity.this);
                        result = true;
                    }
                }
            }

            return result;
        }
    }
}

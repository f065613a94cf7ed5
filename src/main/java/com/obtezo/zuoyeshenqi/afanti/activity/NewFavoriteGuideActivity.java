/*
 * A first-run guide shown before the favorites list, built from pages in GUIDE_IMAGES inside a
 * ViewPager. onCreate reads a preference flag and sends users who have already seen the guide
 * straight to NewFavoriteListActivity. Otherwise it builds the pages, any page indicator dots and
 * the finish button. Leaving through the finish button, a leftward fling on the last page or the
 * back key goes through launchFavoriteList, which clears the flag, opens the list and finishes
 * this activity. A touch consumed by the gesture detector is passed on as ACTION_CANCEL, so the
 * pager's own drag handling stops.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;

import unnamed.FavoriteGuidePagerAdapter;
import unnamed.FavoriteGuidePageListener;
import unnamed.FavoriteGuidePagerClickListener;
import unnamed.FavoriteGuideClickListener;
import unnamed.PrefsManager;

public class NewFavoriteGuideActivity extends BackActionBarActivity {

    /**
     * Holds a single image, so pageCount is 1, isMultiplePages is false and no indicator dots are
     * built.
     */
    private static final int[] GUIDE_IMAGES = new int[]{
            R.drawable.new_favorite_guide_activity_image
    };
    private static final int REQUEST_CODE_NEW_FAVORITE = 55;

    private ArrayList<View> pageViews;

    private GestureDetector gestureDetector;

    private int currentPage = 0;
    /**
     * Derived from GUIDE_IMAGES, so adding images there also adds pages and dots.
     */
    private final int pageCount = GUIDE_IMAGES.length;
    private ViewGroup indicatorContainer;
    private ArrayList<ImageView> indicatorViews;
    private Button finishButton;

    /**
     * The finish button shows only on the last page. With the single image, showPage(0) shows it
     * at once, because 0 equals pageCount - 1.
     */
    private void showPage(int page) {
        currentPage = page;

        if (currentPage == (pageCount - 1))
            finishButton.setVisibility(View.VISIBLE);
        else
            finishButton.setVisibility(View.GONE);

        // Dots exist only when there is more than one page. Without this check indicatorViews
        // would be null here.
        if (isMultiplePages()) {
            for (int i = 0; i < pageCount; i++) {
                if (page == i) indicatorViews.get(i).setImageResource(R.drawable.guide_current);
                else indicatorViews.get(i).setImageResource(R.drawable.guide_normal);
            }
        }
    }

    public static void finishGuide(NewFavoriteGuideActivity context) {
        context.launchFavoriteList();
    }

    public static void setCurrentPage(NewFavoriteGuideActivity context, int position) {
        context.showPage(position);
    }

    private void launchActivity(Class<?> activity) {
        // The flag is committed before the next screen opens, so later visits skip the guide.
        PrefsManager.getInstance().setBoolean("APP_FIRST_INTO_NEW_FAVORITE_ACTIVITY", false).commit();
        // Starts the screen with request code 55 and marks the launch with
        // "IS_FROM_NEW_FAVORITE_GUIDE". onActivityResult reacts only to resultCode, not to this
        // request code.
        startActivityForResult(new Intent(this, activity).putExtra("IS_FROM_NEW_FAVORITE_GUIDE", true), REQUEST_CODE_NEW_FAVORITE);
    }

    private boolean isMultiplePages() {
        return GUIDE_IMAGES.length > 1;
    }

    private void launchFavoriteList() {
        launchActivity(NewFavoriteListActivity.class);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite_guide_main;
    }

    /**
     * Same handling as dispatchTouchEvent, made available as a public method.
     */
    public boolean handleTouch(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 在最后一页向左滑动时结束引导
            if (currentPage == (pageCount - 1)) {
                // Ends the guide when the finger moved more horizontally than vertically and
                // leftward by at least 100 px. For example, a start at x=400 and an end at x=250
                // gives 150, so the guide finishes; a rightward swipe gives a negative difference
                // and does nothing.
                if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && (e1.getX() - e2.getX() <= -100 || e1.getX() - e2.getX() >= 100) && e1.getX() - e2.getX() >= 100) {
                    finishGuide(NewFavoriteGuideActivity.this);
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector consumes a fling, the event is changed to ACTION_CANCEL before it is
        // dispatched, so the pager and its children stop tracking that gesture.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // RESULT_OK from the launched screen repeats launchFavoriteList. Any other result is
            // ignored.
            case RESULT_OK: {
                launchFavoriteList();
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag defaults to true, so a missing preference counts as the first visit.
        boolean isFirstTimeOpenAfter3_1 = PrefsManager.getInstance().getBoolean("APP_FIRST_INTO_NEW_FAVORITE_ACTIVITY", true);
        // Users who already saw the guide are sent straight to the list, and this activity is
        // finished.
        if (!isFirstTimeOpenAfter3_1) {
            startActivity(new Intent(this, NewFavoriteListActivity.class));
            finish();
        }
        super.onCreate(savedInstanceState);
        hideActionBar();

        gestureDetector = new GestureDetector(this, new GestureListener());

        ViewPager pager = (ViewPager) findViewById(R.id.vp_favorite_guide);

        pageViews = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            // Each page is inflated without a parent, and the pager adapter adds the pages to the
            // pager itself.
            View v = LayoutInflater.from(this).inflate(R.layout.favorite_guidance_image, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv_favorite_guidance);
            iv.setImageResource(GUIDE_IMAGES[i]);
            pageViews.add(v);
        }

        finishButton = (Button) findViewById(R.id.btn_finish_guidance);
        finishButton.setOnClickListener(new FavoriteGuideClickListener(this));
        if (isMultiplePages()) {
            indicatorContainer = (ViewGroup) findViewById(R.id.view_final_page_indicator);
            indicatorViews = new ArrayList<ImageView>();
            // Converts dp to pixels. At density 2.0, for example, 5, 21 and 11 dp become 10, 42
            // and 22 px.
            int sp_5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            int sp_21 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics());
            int sp_11 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics());
            for (int i = 0; i < pageCount; i++) {
                ImageView dot = new ImageView(this);
                dot.setLayoutParams(new FrameLayout.LayoutParams(sp_21, sp_11));
                dot.setBackgroundColor(Color.argb(0, 255, 255, 255));
                dot.setPadding(sp_5, 0, sp_5, 0);
                indicatorViews.add(dot);
                if (i == 0) {
                    indicatorViews.get(i).setImageResource(R.drawable.guide_current);
                } else {
                    indicatorViews.get(i).setImageResource(R.drawable.guide_normal);
                }
                indicatorContainer.addView(indicatorViews.get(i));
            }
        }


        pager.setAdapter(new FavoriteGuidePagerAdapter(pageViews));
        pager.setCurrentItem(0);
        // FavoriteGuidePageListener reports page changes through setCurrentPage, which keeps
        // currentPage, the dots and the finish button in step with the pager.
        pager.setOnClickListener(new FavoriteGuidePagerClickListener(this, pager));
        pager.setOnPageChangeListener(new FavoriteGuidePageListener(this));
        // Sets the initial finish-button and dot state to match page 0.
        showPage(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                launchFavoriteList();
                break;
            }
            default: {
                break;
            }
        }
        return keyCode == KeyEvent.KEYCODE_MENU;
    }
}

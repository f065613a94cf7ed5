/*
 * Shows two tabs of ViewFriendsFragment pages, one for followed users and one for fans, for the
 * User passed in the intent under USER; getViewedUser and the static getUser return that user.
 * onCreate connects a ViewPager using TabsPagerAdapter to the tab strip, and picks the title and
 * starting tab from IS_FROM_NOTIFICATION.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.fragment.ViewFriendsFragment;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

import unnamed.ViewFriendsPageSelectListener;

/**
 * Shows the users a user follows and the user's fans in two tabs.
 */
public class ViewFriendsActivity extends BackActionBarActivity {
    PagerSlidingTabStrip tabStrip;

    /**
     * Null when the intent has no USER extra; onCreate then keeps the title 好友.
     */
    private User user;
    public User getViewedUser() {
        return user;
    }

    public static User getUser(ViewFriendsActivity activity) {
        return activity.user;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_friends;
    }

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("好友");
        boolean isFromNotification = getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false);
        user = getIntent().getParcelableExtra("USER");
        viewPager = (ViewPager) findViewById(R.id.concerned_friends_viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.concerned_friends_tab_strip);
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
        tabStrip.setOnPageChangeListener(new ViewFriendsPageSelectListener(ViewFriendsActivity.this));
        tabStrip.setViewPager(viewPager);
        if (isFromNotification) {
            // If opened from a notification, set current item to Fans
            // Check if user is null, if so, then set title to be default title
            if (user != null) {
                setTitle(user.getUserName() + "的粉丝");
            }
            // Index 1 is the fans page, matching getItem and titles.
            viewPager.setCurrentItem(1);
        } else if (user != null) {
            setTitle(user.getUserName() + "的关注");
        }
    }
    /**
     * getCount and the titles array both assume exactly two pages. getItem maps 0 to Mode.LIKE and
     * 1 to Mode.FUNS; any other index would return a fragment with no mode set.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {
        String[] titles = {"关注", "粉丝"};

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager does not already
            // hold that page's fragment, so a new fragment is not created on every swipe.
            ViewFriendsFragment viewFriendsFragment = new ViewFriendsFragment();
            if (i==0) {
                viewFriendsFragment.setMode(ViewFriendsFragment.Mode.LIKE);
            }else if (i==1) {
                viewFriendsFragment.setMode(ViewFriendsFragment.Mode.FUNS);
            }
            return viewFriendsFragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}

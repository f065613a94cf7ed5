/*
 * Shows a teacher's student comments as four swipeable tabs, one TeacherCommentFragment per rating
 * filter. onCreate reads the teacher id from the launching intent, puts a CommentPagerAdapter into
 * the ViewPager, and binds the tab strip to that pager; the strip takes its labels from the
 * adapter's titles array. setPageTitle lets a caller rewrite one label later, but it only works
 * once onCreate has bound the tab strip.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeacherCommentFragment;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

public class TeacherCommentActivity extends BackActionBarActivity {
    private PagerSlidingTabStrip tabStrip;
    /**
     * Taken from the "TeacherId" intent extra, 0 when absent; it is public so code holding the
     * activity can read it.
     */
    public int teacherId;
    private ViewPager viewPager;
    private CommentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return 2130903154;
    }

    /**
     * Writes the new label into the adapter, then makes the tab strip redraw so the change shows;
     * pos must be 0 to 3 or the array write throws.
     */
    public void setPageTitle(int pos, String title) {
        if (pagerAdapter != null) {
            pagerAdapter.setTitleAt(pos, title);
        }
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.addition_tabs);
        teacherId = getIntent().getIntExtra("TeacherId", 0);
        viewPager = (ViewPager) findViewById(R.id.fragment_pager);
        pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        setTitle("学生评价");
    }

    class CommentPagerAdapter extends FragmentPagerAdapter {
        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Tab labels by position, changeable through setTitleAt; their count must match getCount.
         */
        String[] titles = new String[]{
                "全部",
                "好评",
                "中评",
                "差评"
        };

        public String titleAt(int pos) {
            return titles[pos];
        }

        public void setTitleAt(int pos, String title) {
            titles[pos] = title;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int pos) {
            // FragmentPagerAdapter asks for a position only when it holds no fragment for it yet,
            // so each position's mode is set once, at creation: 0 all, 1 good, 2 middle, 3 bad.
            TeacherCommentFragment fragment = new TeacherCommentFragment();
            if (pos == 0) {
                fragment.setMode(TeacherCommentFragment.Mode.ALL);
            } else {
                if (pos == 1) {
                    fragment.setMode(TeacherCommentFragment.Mode.GOOD);
                } else if (pos == 2) {
                    fragment.setMode(TeacherCommentFragment.Mode.MIDDLE);
                } else if (pos == 3) {
                    fragment.setMode(TeacherCommentFragment.Mode.BAD);
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return titleAt(pos);
        }
    }
}

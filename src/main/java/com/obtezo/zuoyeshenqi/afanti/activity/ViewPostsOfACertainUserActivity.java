/*
 * Shows one user's posts in a ViewPager and keeps the open pages told when a post gets solved.
 * onCreate chooses between two layouts. Entries with FROM "teacher_info" or the OFFICIAL_POST flag
 * get a single page with no tab strip. Every other entry gets two tabs, asked and answered. In
 * both layouts onCreate creates the listener list and registers AnswerGotReceiver, and onDestroy
 * unregisters it. When an ANSWER_GOT broadcast carries a post whose solve status is 1, the post id
 * is passed to each listener added through addPostStatusListener.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.fragment.ViewPostsOfACertainUserFragment;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.ViewPostsPageListener;
import unnamed.ViewPostsPageSelectListener;

public class ViewPostsOfACertainUserActivity extends BackActionBarActivity {
    PagerSlidingTabStrip tabStrip;
    private User user;
    private AnswerGotReceiver answerGotReceiver;
    /**
     * Created in onCreate and filled through addPostStatusListener; it stays null until onCreate
     * has run.
     */
    private ArrayList<OnPostStatusListener> onPostStatusChangeListeners;
    private static final String ANSWER_GOT_ACTION = "com.obtezo.zuoyeshenqi.afanti.ANSWER_GOT";
    private ViewPager viewPager;
    /**
     * Holds the FROM extra, which may be null when the extra is absent.
     */
    private String from = "";
    private boolean isOfficialPost = false;
    /**
     * Set only on the official-post entry; every other entry leaves it at 0.
     */
    private int officialAccountId;

    /**
     * Told the id of a post that has been solved elsewhere.
     */
    public interface OnPostStatusListener {
        void onPostStatusChanged(long postId);
    }

    /**
     * Registered in onCreate with a filter holding only ANSWER_GOT_ACTION, so the action check
     * repeats what the filter already ensures.
     */
    class AnswerGotReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ANSWER_GOT_ACTION)) {
                Post post = (Post) intent.getParcelableExtra("POST");
                if (post != null) {
                    Logger.debug("ViewPostsOfACertainUser", "postId is " + post.getPostId());
                    int solveStatus = post.getPostStatus().getSolveStatus();
                    // Only a solve status of 1 notifies listeners; posts with any other status are
                    // only logged.
                    if (solveStatus == 1) {
                        notifyPostStatusChanged(post);
                    }
                }

            }
        }
    }

    /**
     * Listeners are called in the order they were added, each with the post id only. The list is
     * created before the receiver is registered, so the null check only fails if this runs before
     * onCreate. Adding a listener from inside a callback would change the ArrayList during
     * iteration.
     */
    private void notifyPostStatusChanged(Post post) {
        if (onPostStatusChangeListeners == null) {
            throw new IllegalStateException("onPostStatusChangeListeners should be initiallized.");
        }
        for (OnPostStatusListener onPostStatusChangeListener : onPostStatusChangeListeners) {
            onPostStatusChangeListener.onPostStatusChanged(post.getPostId());
        }
    }

    class PostsPagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles line up with getItem: position 0 is the asked page and position 1 the
         * answered page. They are shown only in the two-tab layout.
         */
        String titles[] = new String[]{"TA求助的题", "TA答的题"};
        /**
         * Stays "" unless setFrom is called, and onCreate calls setFrom only in the single-page
         * branch.
         */
        private String from = "";

        public PostsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public String getTitleAt(int position) {
            return titles[position];
        }

        public void setFrom(String from) {
            this.from = from;
        }

        @Override
        public int getCount() {
            // Uses the adapter's own from, not the activity's, so a caller that never calls
            // setFrom always gets 2 pages unless isOfficialPost is set. from is null on the
            // official notice entry.
            if ("teacher_info".equals(from) || isOfficialPost) return 1;
            else return 2;
        }

        @Override
        public Fragment getItem(int position) {
            ViewPostsOfACertainUserFragment fragment = new ViewPostsOfACertainUserFragment();
            // The checks run in order, so "teacher_info" wins even when isOfficialPost is also
            // true. For example, position 0 on a teacher entry gives an ANSWERED fragment. The
            // official entry gets compact mode and no mode set.
            if ("teacher_info".equals(from)) {
                fragment.setMode(ViewPostsOfACertainUserFragment.Mode.ANSWERED);
            } else if (isOfficialPost) {
                fragment.setCompactMode(true);
            } else {
                if (position == 0) {
                    fragment.setMode(ViewPostsOfACertainUserFragment.Mode.ASKED);
                } else if (position == 1) {
                    fragment.setMode(ViewPostsOfACertainUserFragment.Mode.ANSWERED);
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitleAt(position);
        }

    }

    /**
     * Static accessor for the user read in onCreate; it returns null before onCreate or when the
     * USER extra is absent.
     */
    public static User getUserOf(ViewPostsOfACertainUserActivity activity) {
        return activity.user;
    }

    private void registerAnswerGotReceiver() {
        IntentFilter answerGotIntentFilter = new IntentFilter();
        answerGotIntentFilter.addAction(ANSWER_GOT_ACTION);
        answerGotReceiver = new AnswerGotReceiver();
        registerReceiver(answerGotReceiver, answerGotIntentFilter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_posts_pager;
    }

    @Override
    public String getPageName() {
        // 官方公告页使用带 "_OFFICIAL" 后缀的页面名
        String pageName = getClass().getSimpleName();
        // isOfficialPost is read at call time, so before onCreate this always returns the plain
        // simple name. An official entry gives "ViewPostsOfACertainUserActivity_OFFICIAL".
        if (isOfficialPost)
            pageName = pageName + "_OFFICIAL";
        return pageName;
    }

    /**
     * Needs onCreate to have run first, because the list is null until then.
     */
    public void addPostStatusListener(OnPostStatusListener listener) {
        onPostStatusChangeListeners.add(listener);
    }

    public User getTargetUser() {
        return user;
    }

    public int getOfficialAccountId() {
        return officialAccountId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This title is kept only in the two-tab branch; both single-page entries overwrite it
        // below.
        setTitle("TA的动态");
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_title_strip);
        user = (User) getIntent().getParcelableExtra("USER");
        // 这个参数判断是否从老师信息页进入。
        from = getIntent().getStringExtra("FROM");
        isOfficialPost = getIntent().getBooleanExtra("OFFICIAL_POST", false);
        // Both the teacher-info entry and the official entry take this single-page path. The
        // official entry gets its account id and title here.
        if (TextUtils.equals(from, "teacher_info") || isOfficialPost) {
            if (isOfficialPost) {
                officialAccountId = 1184404;
                setTitle("官方公告");
            }
            tabStrip.setVisibility(View.GONE);
            onPostStatusChangeListeners = new ArrayList<>();
            viewPager = (ViewPager) findViewById(R.id.pager);
            ViewPostsPageListener pageListener = new ViewPostsPageListener(this);
            PostsPagerAdapter adapter = new PostsPagerAdapter(getSupportFragmentManager());
            adapter.setFrom(from);
            viewPager.setAdapter(adapter);
            // The page listener goes straight on the ViewPager because the tab strip is hidden in
            // this branch.
            viewPager.setOnPageChangeListener(pageListener);
            // The teacher info entry is titled "答疑统计"; the official notice page keeps "官方公告".
            if (!isOfficialPost) {
                setTitle("答疑统计");
            }
            registerAnswerGotReceiver();
        } else {
            onPostStatusChangeListeners = new ArrayList<>();
            viewPager = (ViewPager) findViewById(R.id.pager);
            PostsPagerAdapter postsPagerAdapter = new PostsPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(postsPagerAdapter);
            // In the two-tab branch the strip is bound to the pager, and the page listener is
            // given to the strip rather than to the pager.
            tabStrip.setViewPager(viewPager);
            ViewPostsPageSelectListener onPageChangeListener = new ViewPostsPageSelectListener(this);
            tabStrip.setOnPageChangeListener(onPageChangeListener);
            registerAnswerGotReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared after unregistering, so a second call does nothing.
        if (answerGotReceiver != null) {
            unregisterReceiver(answerGotReceiver);
            answerGotReceiver = null;
        }
    }

}

/*
 * Shows a pull-to-refresh list of posts for a target user, in ASKED or ANSWERED mode, loaded page
 * by page from a square-questions query. onCreateView wires the item click and refresh listeners,
 * shows a progress dialog and calls fetchPage, which sets loading and submits a PostsLoadTask
 * through ConnectionManager.execute2. The task stores the reply in resultJson and messages
 * handler, which clears loading and has loadPosts parse the reply into the shared posts list and
 * refresh the adapter. onAttach also registers a listener on the host activity that marks a loaded
 * post solved. Mode and compact mode are read lazily, so both should be set before the first
 * fetch.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PostDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity.OnPostStatusListener;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConnectionManager;
import unnamed.StatusDecoder;
import unnamed.AutoLoadMoreListener;
import unnamed.Logger;
import unnamed.PrefsManager;

public class ViewPostsOfACertainUserFragment extends Fragment {
    private final static String TAG = "ViewPostsOfACertainUserFragment";
    /**
     * Message code for a finished fetch; the page number rides in arg1.
     */
    private static final int MSG_POSTS_LOADED = 716;
    /**
     * PAGE_FIRST replaces the list and dismisses the progress dialog, while PAGE_NEXT appends
     * after the last loaded post id.
     */
    private final static int PAGE_FIRST = 1;
    private final static int PAGE_NEXT = 2;

    private Mode mode;

    private PullToRefreshListView listView;
    private QuestionSquareListAdapter adapter;
    /**
     * Created lazily and never reassigned. The adapter holds this instance and the status listener
     * scans it, so both depend on it staying the same list.
     */
    private ArrayList<Post> posts;

    /**
     * Overwritten by each PostsLoadTask and read by parsePosts when the matching handler message
     * arrives.
     */
    private String resultJson;

    private ViewPostsOfACertainUserActivity activity;

    private User currentUser;
    private AutoLoadMoreListener listHelper;

    private TextView emptyHint;

    /**
     * Read only when updateAdapter first builds the adapter, so setCompactMode has no effect once
     * the first page has been shown.
     */
    private boolean compactMode = false;

    /**
     * True from fetchPage until the loaded message is handled; refresh gestures start nothing in
     * between.
     */
    private boolean loading = false;

    public interface OnPostSelectedListener {
        public void onPostSelected(Post item);
    }

    public enum Mode {
        ASKED,
        ANSWERED,
    }

    /**
     * The no-argument constructor binds it to the Looper of the thread that constructs the
     * fragment, and messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_POSTS_LOADED: {
                    // Cleared first so that refresh gestures start fetches again once this page is
                    // processed.
                    loading = false;
                    int page = msg.arg1;
                    loadPosts(page);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void onModeChanged() {
    }

    private void initListHelper() {
        listHelper = new AutoLoadMoreListener(listView);
    }

    /**
     * Hides the hint, creates posts if needed and dismisses the progress dialog on the first page.
     * It then parses, shows the hint if nothing is loaded, updates the adapter and ends the pull
     * animation, which happens even when updateAdapter returns early.
     */
    private void loadPosts(int page) {

        showEmptyHint(false);

        if (posts == null) {
            posts = new ArrayList<Post>();
        }

        if (page == PAGE_FIRST) {
            if (activity != null) {
                activity.dismissProgress();
            }
        }


        parsePosts(posts, page);

        // An empty list here means nothing is loaded. A next page that adds nothing keeps the
        // earlier posts, and the hint stays hidden.
        if (posts == null || posts.size() == 0) {
            showEmptyHint(true);
        }

        this.updateAdapter();


        listView.onRefreshComplete();

    }

    /**
     * Runs only for a non-null reply whose first status is 0; otherwise the list is left
     * unchanged, so a failed refresh keeps the old posts. The reply is a JSON array whose element
     * at index 1 holds the array of post objects, and each object becomes a Post.
     */
    private void parsePosts(ArrayList<Post> posts_, int page) {

        if(resultJson!=null &&  StatusDecoder.getFirstStatus(resultJson) == 0)
        {
            if (page == PAGE_FIRST) {
                // Cleared only after the status check, so on success the first page fully replaces
                // the list. When called from loadPosts, posts and posts_ are the same list.
                posts.clear();
            }

            try {

                JSONArray jsonArray = new JSONArray(resultJson);
                String jsonStr = jsonArray.getString(1);

                JSONArray dataArray = new JSONArray(jsonStr);
                int count = dataArray.length();

                if (count > 0) {
                    Logger.verbose(TAG,"RESET");
                    listHelper.resetLoading();
                }

                for (int i = 0; i < count; i++) {

                    Post post = new Post(new JSONObject(dataArray.getString(i)));

                    posts_.add(post);
                }

            } catch (Exception e) {
                // A parse error ends the loop; posts added before the failing entry stay.
                Logger.verbose(TAG, "getUsersFromResult, error : " + e.toString());
            }
        }
    }

    class PostsLoadTask implements Runnable {
        private int page;

        public PostsLoadTask(int page) {
            this.page = page;
        }

        @Override
        public void run() {

            ConnectionManager connectionManager = ConnectionManager.getInstance();
            // ANSWERED requests type 2; ASKED, or an unset mode, requests type 1.
            int answeredType = (mode == Mode.ANSWERED ? 2 : 1);

            PrefsManager prefs = PrefsManager.getInstance();
            String seenIds = prefs.getString("INSTALL_ID", null);
            String exceptIds = LeshangxueApplication.getInstance().getResources().getString(2131165529);

            String pushId = UserInfo.getInstance().getPushId();
            // Without a stored push id, a fixed literal is sent instead.
            if (pushId == null) {
                pushId = "12345";
            }

            long postId = 0;
            // Only a next-page fetch sends the last loaded post id as the cursor. Loaded ids 40,
            // 31 and 27 give 27; otherwise 0 is sent.
            if (page == 2 && posts != null && posts.size() > 0) {
                postId = posts.get(posts.size() - 1).getPostId();
            }

            int userId = 0;
            // Without a target user, the host activity's official account id is used, which needs
            // activity to be non-null.
            if (currentUser != null) {
                userId = currentUser.getUserId();
            } else {
                userId = activity.getOfficialAccountId();
            }

            // The page number is passed in addition to the post id cursor.
            resultJson = connectionManager.getSquareQuestions(pushId, page, null, null, 0L, postId, userId, answeredType, 0, 0);

            Message msg = new Message();
            msg.what = MSG_POSTS_LOADED;
            msg.arg1 = page;

            handler.sendMessage(msg);
        }
    }

    private void showEmptyHint(boolean show) {

        if (show) {
            // If no mode is set, the text is left unchanged but the hint is still shown.
            if (mode == Mode.ASKED) {
                emptyHint.setText(
                        LeshangxueApplication.getInstance()
                                .getResources()
                                .getString(2131165343)
                );
            } else if (mode == Mode.ANSWERED) {
                emptyHint.setText(
                        LeshangxueApplication.getInstance()
                                .getResources()
                                .getString(2131165222)
                );
            }
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            emptyHint.setVisibility(View.GONE);
        }
    }

    public void setMode(Mode mode_) {
        mode = mode_;
        // onModeChanged is empty, so the new mode is used from the next fetch and the next empty
        // hint.
        onModeChanged();
    }

    public void setCompactMode(boolean compact) {
        this.compactMode = compact;
    }

    @Override
    public void onAttach(Activity activitya) {
        super.onAttach(activitya);
        try {

            // Any other host type throws here. The catch below then leaves activity and
            // currentUser null, and no status listener is registered.
            activity = (ViewPostsOfACertainUserActivity) activitya;

            // When a post is solved elsewhere, the matching loaded post is marked solved in
            // place. Only the first match is changed, and the list redraws only if an adapter
            // already exists.
            activity.addPostStatusListener(new OnPostStatusListener() {
                @Override
                public void onPostStatusChanged(long postId) {

                    if (adapter != null&&posts!=null) {
                        Logger.debug(TAG,"posts size is " + posts.size());
                        for(Post post:posts){
                            if(post.getPostId() == postId){
                                Logger.debug(TAG,"change post status postid is "+postId);
                                post.setResolveStatus(1);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                }
            });

            // May be null. The fetch then falls back to the official account id, and a null user
            // is passed to the detail screen.
            currentUser = activity.getTargetUser();
        } catch (Exception e) {
            Logger.verbose(TAG, "this is impossible, error: " + e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(2130903224, container, false);

        emptyHint = (TextView) view.findViewById(R.id.profile_hint_text);
        listView = (PullToRefreshListView) view.findViewById(R.id.profilePostList);
        // BOTH allows pulling from the top to reload and from the bottom to append; setupRefresh
        // tells the two apart by the current mode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.setupViews();


        if (activity != null) {
            // loadPosts dismisses this dialog when the first page is handled.
            activity.showProgress("加载中..");
        }

        fetchPage(PAGE_FIRST);  
        return view;
    }

    private void setupViews() {

        this.setupItemClick();
        this.setupRefresh();
        this.initListHelper();
    }


    private void setupItemClick() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Post item = null;
                // Header rows count in ListView positions, so subtracting them maps a tap onto
                // posts. With one header, position 2 opens posts.get(1); header taps go negative
                // and are ignored.
                position -= listView.getRefreshableView().getHeaderViewsCount();
                if (posts != null && position >= 0 && position < posts.size()) {
                    item = posts.get(position);
                }

                if (item != null) {
                    Intent intent = new Intent(activity, PostDetailActivity.class);

                    intent.putExtra(PostDetailActivity._INTENT_PRE + "POST", item);
                    // The header-adjusted index is sent, not the raw list position.
                    intent.putExtra(PostDetailActivity._INTENT_PRE + "SELECTED", position);
                    intent.putExtra(PostDetailActivity._INTENT_PRE + "CURRENT_USER", currentUser);
                    activity.startActivity(intent);

                }
            }
        });
    }

    private void setupRefresh() {

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Update the LastUpdatedLabel

                String label = DateUtils.formatDateTime(
                        activity,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL
                );

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // A header pull reloads page one and a footer pull appends the next page. A
                // gesture during a fetch starts nothing, and the pending load ends the refresh
                // animation.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

                    if (!loading) {
                        fetchPage(PAGE_FIRST);
                    }
                } else //footer
                {
                    if (!loading) {
                        fetchPage(PAGE_NEXT);
                    }
                }


            }

        });
    }


    private void fetchPage(int page) {
        // Set before submitting, so no second fetch can start before the handler clears it.
        this.loading = true;
        ConnectionManager.getInstance().execute2(new PostsLoadTask(page));
    }

    private void updateAdapter() {

        Logger.debug(TAG, "settingAdapter, mode is " + mode);
        // The fragment is detached, so there is no activity to build the adapter with.
        if (this.getActivity() == null) {
            Logger.info(TAG, "settingAdapter, context is null");
            return;
        }

        // Built once around posts; later pages only notify it. compactMode picks the constructor
        // that takes false as an extra argument.
        if (adapter == null) {
            if(compactMode){
                adapter = new QuestionSquareListAdapter(
                        posts,
                        false,
                        (BackActionBarActivity) this.getActivity()
                );
            }else{
                adapter = new QuestionSquareListAdapter(
                        posts,
                        (BackActionBarActivity) this.getActivity()
                );
            }
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

}

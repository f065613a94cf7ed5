/*
 * Lists the user's own replies, read page by page from a local database. onCreate loads the first
 * page from ExerciseRecordDao into savedPosts, copies it into posts, and then binds an adapter, or
 * shows the empty view if nothing came back. ReplyListScrollLoader, attached to the list, uses the
 * public nextCursor and pageSize and the static accessors to load further pages.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import unnamed.ExerciseRecordDao;
import unnamed.ReplyListScrollLoader;

/**
 * 我的回答
 */

public class MyReplyActivity extends BackActionBarActivity {
    private ListView listView;
    private LinearLayout emptyView;
    public Context context;
    private ArrayList<Post> posts;
    /**
     * Created once and kept for the activity's lifetime, while posts is rebuilt on each load.
     * loadReplies fills this list.
     */
    private ArrayList<Post> savedPosts = new ArrayList<>();
    /**
     * Paging position in the database. loadReplies returns the cursor for the next page, which is
     * stored back here.
     */
    public int nextCursor = 0;
    public int pageSize = 10;
    private QuestionSquareListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    /**
     * Shows either the empty view or the list, never both.
     */
    public void showEmptyState(boolean toShow) {
        if (toShow) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle(getResources().getString(R.string.title_activity_my_answer));
        listView = (ListView) findViewById(R.id.list_reply);
        emptyView = (LinearLayout) findViewById(R.id.empty_list_question_square);
        // Must run before bindAdapter, which decides between the list and the empty view from the
        // size of posts.
        loadSavedPosts();
        bindAdapter();
    }

    private void submitReply(long orderId) {
        // A new DAO is opened for the current user's database and closed right after the single
        // save.
        final ExerciseRecordDao exRepo = ExerciseRecordDao.getInstance(getApplicationContext(), getResources().getString(R.string.exercise_record_db_name), UserInfo.getInstance().userID);
        exRepo.saveRecord(orderId, 4);
        exRepo.close();
    }

    private void loadSavedPosts() {
        posts = new ArrayList<>();
        ExerciseRecordDao exRepo = ExerciseRecordDao.getInstance(getApplicationContext(), getResources().getString(R.string.exercise_record_db_name), UserInfo.getInstance().userID);
        nextCursor = exRepo.loadReplies(savedPosts, nextCursor, pageSize);
        posts.addAll(savedPosts);
        // The scroll loader is attached even when the first page is empty.
        listView.setOnScrollListener(new ReplyListScrollLoader(this));
        exRepo.close();
    }

    private void bindAdapter() {
        // A null or empty posts list leaves the adapter unset and shows the empty view.
        if (posts != null && posts.size() > 0) {
            showEmptyState(false);
            adapter = new QuestionSquareListAdapter(posts, this);
            adapter.setLoaded(true);
            adapter.setFiltered(true);
            adapter.setSpecialEnabled(false);
            this.listView.setAdapter(adapter);

        } else {
            showEmptyState(true);
        }
    }

    public static ArrayList getPosts(MyReplyActivity context) {
        return context.posts;
    }

    public static ArrayList getSavedPosts(MyReplyActivity context) {
        return context.savedPosts;
    }

    public static QuestionSquareListAdapter getAdapter(MyReplyActivity context) {
        return context.adapter;
    }
}

/*
 * Shows a pull-to-refresh list of related users that can be ticked, and returns the ticked ones to
 * the caller. startLoading runs a UsersLoader on a ConnectionManager worker, which stores the raw
 * reply in responseJson and posts MSG_LOAD to handler. refreshList then parses that reply into
 * users and checkedStates, two lists that share indices and are handed by reference to the
 * adapter. onLoadStart walks both lists together and either returns the ticked users under USERS
 * or asks for confirmation when none is ticked.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AutoLoadMoreListener;
import unnamed.ConnectionManager;
import unnamed.ExitDialogListener;
import unnamed.Logger;
import unnamed.NoOpDialogListener;
import unnamed.SeekHelpAdapter;
import unnamed.SeekHelpMessageHandler;
import unnamed.SeekHelpRefreshListener;
import unnamed.StatusDecoder;

public class SeekHelpActivity extends BackActionBarActivity {

    private static final String TAG = "SeekHelpActivity";
    /**
     * Raw reply of the latest fetch. UsersLoader writes it on a worker thread and parseUsers reads
     * it later, so only one fetch's reply is held at a time.
     */
    private String responseJson;

    private Mode mode;
    private ArrayList<User> users;
    private User currentUser;
    private PullToRefreshListView listView;
    private SeekHelpAdapter adapter;
    private TextView emptyView;

    /**
     * Entry i is the tick state of users.get(i). Both lists go to the adapter by reference, so
     * once it exists they must be changed in place and never reassigned.
     */
    private ArrayList<Boolean> checkedStates;
    /**
     * Set when a fetch starts; other classes read and reset it only through isLoading and
     * setLoading.
     */
    private boolean loading = false;

    /**
     * Users the caller had already chosen, from the SELECTED_USERS extra; may be null, in which
     * case no user starts ticked.
     */
    private ArrayList<User> selectedUsers;

    /**
     * what code of the message UsersLoader posts when a fetch ends; arg1 carries REFRESH_TYPE or
     * LOAD_MORE_TYPE.
     */
    private static final int MSG_LOAD = 23;
    private Handler handler = new SeekHelpMessageHandler(this);

    private static final int REFRESH_TYPE = 1;
    private static final int LOAD_MORE_TYPE = 2;

    private AutoLoadMoreListener listHelper;

    /**
     * Fetches one page of users off the UI thread and reports back only through handler, never
     * touching views itself.
     */
    class UsersLoader implements Runnable {
        private int loadType;

        public UsersLoader(int loadType) {
            this.loadType = loadType;
        }

        /**
         * FUNS requests list type 2; any other mode, including null, requests type 1. A refresh
         * sends lastId 0, while a load-more sends the id of the last held user as a cursor, e.g.
         * ids 5, 9, 12 give 12. With no current user the id sent is 0. The reply is stored even
         * when null.
         */
        @Override
        public void run() {
            ConnectionManager manager = ConnectionManager.getInstance();
            int modeInt = mode == SeekHelpActivity.Mode.FUNS ? 2 : 1;
            int lastId = 0;
            if (loadType == LOAD_MORE_TYPE && SeekHelpActivity.getUsers(SeekHelpActivity.this) != null && SeekHelpActivity.getUsers(SeekHelpActivity.this).size() > 0) {
                lastId = ((User) SeekHelpActivity.getUsers(SeekHelpActivity.this).get(SeekHelpActivity.getUsers(SeekHelpActivity.this).size() - 1)).getUserId();
            }
            int userId = 0;
            if (currentUser != null) {
                userId = currentUser.getUserId();
            }
            responseJson = manager.getRelatedUsers(modeInt, userId, lastId);
            Message message = new Message();
            message.what = MSG_LOAD;
            message.arg1 = loadType;
            handler.sendMessage(message);
        }
    }

    public enum Mode {
        LIKE,
        FUNS
    }

    /**
     * Marks a fetch as running and queues a loader on ConnectionManager's execute2; the result
     * comes back later through handler.
     */
    private void startLoading(int loadType) {
        loading = true;
        ConnectionManager.getInstance().execute2(new UsersLoader(loadType));
    }

    public static void startLoadingOf(SeekHelpActivity activity, int loadType) {
        activity.startLoading(loadType);
    }

    /**
     * Expects a JSON array whose element 1 is a string holding a JSON array of user objects. Only
     * status 0 changes the lists: a refresh clears both first so the new page replaces them, and a
     * load-more appends. Each new user starts ticked if selectedUsers contains it. A parse error
     * is logged, and users added before it stay.
     */
    private void parseUsers(ArrayList<User> users, int loadType) {
        // A refresh with no reply leaves the current list unchanged; a null load-more reply still
        // goes on to the status check.
        if (responseJson == null && loadType == REFRESH_TYPE) {
            handleRefreshFailure();
            return;
        }
        int status = StatusDecoder.getFirstStatus(responseJson);
        if (status == 0) {
            if (loadType == REFRESH_TYPE) {
                users.clear();
                checkedStates.clear();
            }
            try {
                JSONArray dataArray = new JSONArray(responseJson);
                String dataObject0 = dataArray.getString(1);
                JSONArray userArray = new JSONArray(dataObject0);
                int size = userArray.length();

                // resetLoading runs only when the page holds users, so an empty page leaves
                // listHelper as it was.
                if (size > 0) {
                    listHelper.resetLoading();
                }

                for (int i = 0; i < size; i++) {
                    JSONObject friendObject = new JSONObject(userArray.getString(i));
                    User user = new User();
                    user.initFromFriendsListJson(friendObject);
                    boolean b = isSelected(user);
                    users.add(user);
                    checkedStates.add(b);
                }
            } catch (Exception e) {
                Logger.verbose(TAG, "getUsersFromResult, error: " + e.toString());
            }
        }
    }

    /**
     * Shows the no-friends hint when isEmpty is true and hides it otherwise.
     */
    private void setTranslucentStatus(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setText(LeshangxueApplication.getInstance().getResources().getString(R.string.no_help_friends_hint));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public static boolean isLoading(SeekHelpActivity activity) {
        return activity.loading;
    }

    public static boolean setLoading(SeekHelpActivity activity, boolean type) {
        activity.loading = type;
        return activity.loading;
    }

    /**
     * contains relies on User's equals; with no preselection every user starts unticked.
     */
    private boolean isSelected(User user) {
        return selectedUsers == null ? false : selectedUsers.contains(user);
    }

    public static ArrayList getUsers(SeekHelpActivity activity) {
        return activity.users;
    }

    public static void refreshListOf(SeekHelpActivity activity, int refreshOrLoadMore) {
        activity.refreshList(refreshOrLoadMore);
    }

    /**
     * Hides the empty hint, parses the stored reply, and shows the hint again only if no users
     * remain. Then it redraws the list and ends the pull-to-refresh animation for either load
     * type.
     */
    private void refreshList(int refreshOrLoadMore) {
        setTranslucentStatus(false);
        if (users == null) {
            users = new ArrayList<User>();
        }

        if (refreshOrLoadMore == REFRESH_TYPE) {    // 刷新
            // Only a refresh closes the progress dialog opened in onCreate; a load-more never
            // showed one.
            dismissProgress();
        }
        parseUsers(users, refreshOrLoadMore);
        if (users == null || users.size() == 0) {
            setTranslucentStatus(true);
        }

        updateAdapter();
        listView.onRefreshComplete();
    }

    private void setUpListListeners() {
        attachRefreshListener();
        createAutoLoadMoreHelper();
    }

    private void attachRefreshListener() {
        listView.setOnRefreshListener(new SeekHelpRefreshListener(this));
    }

    private void createAutoLoadMoreHelper() {
        listHelper = new AutoLoadMoreListener(listView);
    }

    /**
     * The first call binds an adapter over users and checkedStates. Later calls only notify it,
     * which works because parseUsers changes those same lists in place.
     */
    private void updateAdapter() {
        Logger.debug(TAG, "settingAdapter: *** " + mode);
        if (adapter == null) {
            adapter = new SeekHelpAdapter(users, this, checkedStates);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void handleRefreshFailure() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seek_help;
    }

    /**
     * checkedStates must exist before the first fetch reports back, because parseUsers adds to it.
     * Mode BOTH enables both pull-down and pull-up, and the progress dialog stays up until the
     * first refresh returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("求助好友");

        setRightText("确定");
        checkedStates = new ArrayList<>();

        emptyView = (TextView) findViewById(R.id.empty_view);
        listView = (PullToRefreshListView) findViewById(R.id.ptrlv_friends_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        showProgress("加载中...");

        selectedUsers = getIntent().getParcelableArrayListExtra("SELECTED_USERS");
        setUpListListeners();
        // The loader reads listHelper and the listeners that setUpListListeners sets up, so that call has to
        // come first.
        startLoading(REFRESH_TYPE);
    }

    /**
     * Back finishes without calling setResult, so the caller gets RESULT_CANCELED and no users.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Collects every user whose checkedStates entry is true, relying on the two lists sharing
     * indices; flag stays true only when none is ticked. With at least one ticked user, they go
     * back under USERS with RESULT_OK and the screen closes. With none ticked, the dialog asks
     * first.
     */
    @Override
    public void onLoadStart() {
        boolean flag = true;
        ArrayList<User> selectedUser = new ArrayList<User>();

        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                flag = false;
                User user = users.get(i);
                selectedUser.add(user);
            }
        }

        if (flag) {
            showNoSelectionDialog();
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("USERS", selectedUser);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Each button's action lives in its listener class, and both listeners are given this
     * activity.
     */
    public void showNoSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_without_selection).
                setPositiveButton(R.string.continue_approve, new ExitDialogListener(this)).
                setNegativeButton(R.string.cancel, new NoOpDialogListener(this));

        //弹出对话框
        AlertDialog alert = builder.create();
        alert.show();
    }
}

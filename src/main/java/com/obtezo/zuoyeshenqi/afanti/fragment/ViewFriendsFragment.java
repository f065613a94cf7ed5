/*
 * Shows a pull-to-refresh list of users related to a viewed user, in LIKE or FUNS mode, fetched
 * page by page as JSON. onCreateView wires the click and refresh listeners, shows a progress
 * dialog and starts the first fetch. fetchPage sets loading and submits a FriendsLoadTask through
 * ConnectionManager.execute2. The task stores the raw reply in resultJson and posts a message to
 * handler, which clears loading and calls loadFriends to parse the reply into the shared users
 * list and refresh the adapter. The mode should be set through setMode before the first fetch,
 * since both the task and the empty hint read it.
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
import com.obtezo.zuoyeshenqi.afanti.activity.SoloActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.UserListAdapter;
import unnamed.ConnectionManager;
import unnamed.StatusDecoder;
import unnamed.AutoLoadMoreListener;
import unnamed.Logger;

public class ViewFriendsFragment extends Fragment {
    private final static String TAG = "ViewFriendsFragment";
    /**
     * The handler acts only on messages with this what value; any other message falls through to
     * the default case.
     */
    private final static int MSG_FRIENDS_LOADED = 716;
    /**
     * Page numbers also travel as the message arg1. PAGE_FIRST replaces the list and dismisses the
     * progress dialog, while PAGE_NEXT appends after the last loaded user.
     */
    private final static int PAGE_FIRST = 1;
    private final static int PAGE_NEXT = 2;

    private Mode mode;

    private PullToRefreshListView listView;
    private UserListAdapter adapter;
    /**
     * Created lazily on the first load and never reassigned, because the adapter built in
     * updateAdapter keeps this same list instance and afterwards only gets notifyDataSetChanged.
     */
    private ArrayList<User> users;

    /**
     * Raw reply of the latest fetch. FriendsLoadTask writes it and parseFriends reads it when the
     * handler message arrives; each fetch overwrites it.
     */
    private String resultJson;

    private ViewFriendsActivity activity;

    private User currentUser;
    private AutoLoadMoreListener listHelper;
    /**
     * True from fetchPage until the handler receives the loaded message; refresh gestures start
     * nothing in between.
     */
    private boolean loading = false;

    private TextView emptyHint;

    public enum Mode{
        LIKE,
        FUNS,
    }

    /**
     * Must run after listView is found in onCreateView, since the helper is built around it;
     * parseFriends calls resetLoading on it whenever a page has entries.
     */
    private void initListHelper(){
        listHelper = new AutoLoadMoreListener(listView);
    }

    class FriendsLoadTask implements Runnable {
        private int page;

        public FriendsLoadTask(int page) {
            this.page = page;
        }

        @Override
        public void run() {

            ConnectionManager connectionManager = ConnectionManager.getInstance();

            // FUNS asks for related type 2; LIKE, or a mode that was never set, asks for type 1.
            int relatedType = (mode==Mode.FUNS?2:1);
            // Only a next-page fetch sends a cursor, which is the id of the last user loaded so
            // far. With loaded ids 5, 9 and 14, page 2 sends 14; page 1, or page 2 on an empty
            // list, sends 0.
            int lastUserId = (page == 2&& users !=null && users.size()>0)?users.get(users.size()-1).getUserId():0;
            // Without a viewed user, 0 is sent as the user id.
            int userId = currentUser!=null?currentUser.getUserId():0;

            resultJson = connectionManager.getRelatedUsers(relatedType,userId, lastUserId);

            Logger.debug(TAG, "friends result is " + resultJson);

            Message msg = new Message();
            msg.what = MSG_FRIENDS_LOADED;
            // The page rides in arg1 so that the handler knows whether to replace the list or
            // append to it.
            msg.arg1 = page;

            handler.sendMessage(msg);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the Looper of the
     * thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_FRIENDS_LOADED: {
                    // Cleared before loading so that a refresh gesture is accepted again once this
                    // page is shown.
                    loading = false;
                    int page = msg.arg1;
                    loadFriends(page);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Called on the handler thread once a page arrives. It dismisses the first-page progress
     * dialog, merges the parsed users, shows the hint when the list is empty, refreshes the
     * adapter, and finally calls listView.onRefreshComplete().
     */
    private void loadFriends(int page) {

        showEmptyHint(false);

        if (users == null) {
            users = new ArrayList<User>();
        }

        if (page == PAGE_FIRST) {
            if (activity != null) {
                activity.dismissProgress();
            }
        }

        parseFriends(users, page);

        // An empty list here means nothing is loaded at all. A next page that adds nothing keeps
        // the earlier users, and the hint stays hidden.
        if (users == null || users.size() == 0) {
            showEmptyHint(true);
        }

        this.updateAdapter();

        listView.onRefreshComplete();

    }

    private void onModeChanged(){
    }

    /**
     * Expects a JSON array whose element at index 1 holds the array of user objects; the status
     * check is left to StatusDecoder. When called from loadFriends, users_ is the same list as the
     * users field, so clearing one and adding to the other act on a single list.
     */
    private void parseFriends(ArrayList<User> users_, int page) {

        // A missing first-page reply goes to onEmptyResult, which does nothing, so previously
        // loaded users stay.
        if (resultJson == null && page == PAGE_FIRST) {
            this.onEmptyResult();
        } else if (StatusDecoder.getFirstStatus(resultJson) == 0) {

            if (page == PAGE_FIRST) {
                // The first page replaces the whole list. It is cleared only after a success
                // status, so a failed refresh keeps the old rows.
                users.clear();
            }

            try {
                JSONArray jsonArray = new JSONArray(resultJson);
                String jsonStr = jsonArray.getString(1);

                JSONArray dataArray = new JSONArray(jsonStr);
                int count = dataArray.length();

                if (count > 0) {
                    listHelper.resetLoading();
                }

                for (int i = 0; i < count; i++) {

                    User user = new User();

                    JSONObject obj = new JSONObject(dataArray.getString(i));
                    user.initFromFriendsListJson(obj);

                    users_.add(user);
                }

            } catch (Exception e) {
                // Any parse error stops the loop and is only logged; users added before the
                // failing entry stay in the list.
                Logger.verbose(TAG, "getUsersFromResult, error : " + e.toString());
            }
        }
    }

    private void showEmptyHint(boolean show) {

        // If no mode was ever set, the text is left as it is but the hint is still shown.
        if (show) {
            if (mode == Mode.LIKE) {
                emptyHint.setText(LeshangxueApplication.getInstance().getResources().getString(2131165304));
            } else if (mode == Mode.FUNS) {
                emptyHint.setText(LeshangxueApplication.getInstance().getResources().getString(2131165296));
            }
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            emptyHint.setVisibility(View.GONE);
        }
    }

    private void onEmptyResult() {
    }

    /**
     * onModeChanged is empty, so a new mode takes effect only at the next fetch and the next empty
     * hint.
     */
    public void setMode(Mode mode_) {
        mode = mode_;
        onModeChanged();
    }

    @Override
    public void onAttach(Activity activitya) {
        super.onAttach(activitya);
        try {
            // Any other host activity throws ClassCastException here. It is caught below and
            // leaves activity and currentUser null, so progress calls are skipped and user id 0 is
            // requested.
            activity = (ViewFriendsActivity) activitya;

            currentUser = activity.getViewedUser();

        } catch (Exception e) {
            Logger.verbose(TAG, "this is impossible, error: " + e.toString());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(2130903223, container, false);

        emptyHint = (TextView) view.findViewById(R.id.people_hint_text);
        listView = (PullToRefreshListView) view.findViewById(R.id.peopleList);
        // BOTH enables the header pull for reloading and the footer pull for the next page;
        // setupRefresh tells them apart by the current mode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Listeners and listHelper are set up before fetchPage below, because parseFriends uses
        // listHelper when the reply is handled.
        this.setupViews();

        if (activity != null) {
            // loadFriends dismisses this dialog when the first page arrives.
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

                User user = null;
                // ListView positions count header rows, so the header count is subtracted to index
                // users. With one header, a tap at position 3 opens users.get(2); a tap on the
                // header gives a negative index and is ignored.
                position -= listView.getRefreshableView().getHeaderViewsCount();
                if (position >= 0 && position < users.size()) {
                    user = users.get(position);
                }

                if (user != null) {

                    Intent intent;
                    // isLK chooses between two extras layouts for SoloActivity: a
                    // SoloActivity.User carrying id, name and motto, or just the user id with
                    // abuse reporting allowed.
                    if (LeshangxueApplication.getInstance().isLK()) {

                        intent = new Intent(activity, SoloActivity.class);

                        SoloActivity.User soloUser = new SoloActivity.User();
                        soloUser.setUserId(user.getUserId());
                        soloUser.setUserName(user.getUserName());
                        soloUser.setMotto(user.getMotto());

                        intent.putExtra(SoloActivity._INTENT_PRE + "TARGET_USER", soloUser);

                        intent.putExtra(SoloActivity._INTENT_PRE + "SOLO_SCENE", getResources().getString(R.string.like_list));

                    } else {
                        boolean canReportAbusers = true;
                        intent = new Intent(activity, SoloActivity.class);
                        intent.putExtra(SoloActivity._INTENT_PRE + "TARGET_USER", user.getUserId());
                        intent.putExtra(SoloActivity._INTENT_PRE + "CAN_REPORT_ABUSERS", canReportAbusers);
                        intent.putExtra(SoloActivity._INTENT_PRE + "SOLO_SCENE", getResources().getString(R.string.like_list));
                    }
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

                // The header pull reloads from the first page and the footer pull appends the next
                // page. While a fetch is in flight the gesture is ignored, and listView.onRefreshComplete() is
                // left to be called by the pending load.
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
        // Set before the task is submitted, so a gesture that arrives before the reply cannot
        // start a second fetch.
        this.loading = true;
        ConnectionManager.getInstance().execute2(new FriendsLoadTask(page));
    }

    private void updateAdapter() {
        Logger.debug(TAG, "settingAdapter, mode is " + mode);
        // Returns when the fragment is detached; loadFriends still calls onRefreshComplete
        // afterwards.
        if (this.getActivity() == null) {
            Logger.info(TAG, "settingAdapter, context is null");
            return;
        }

        // The adapter is built once around the users list. Later pages reuse it and only notify
        // it, which is why users is never replaced.
        if (adapter == null) {
            adapter = new UserListAdapter(
                    users,
                    (BackActionBarActivity) this.getActivity()
            );

            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}

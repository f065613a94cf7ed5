/*
 * Shows the signed-in user's task list and account balance, and reloads them from the server.
 * onCreate binds the views, adds a spacer footer and calls loadTasksIfLoggedIn, which calls
 * loadTasks only when ObtezoUtils.checkAccountLogin passes; onActivityResult with request code 64
 * takes the same path. loadTasks hands a TaskLoader to ConnectionManager.execute2. The loader
 * stores the raw reply in resultJson and sends REFRESH_TASKS_WHAT to the UserTaskMessageHandler.
 * processTasksResult, also reachable through the static onLoadResult, reads resultJson, refills
 * the two task lists in place and feeds them to one TaskAdapter.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.UserTaskMessageHandler;
import unnamed.UserTaskMallClickListener;
import unnamed.UserTaskDialogDismissListener;
import unnamed.TaskAdapter;
import unnamed.UserTask;
import unnamed.ConnectionManager;
import unnamed.LoginChecker;
import unnamed.TaskBonusTask;
import unnamed.StatusDecoder;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.ToastUtil2;

/**
 * This is the My task page
 */
public class UserTaskActivity extends BackActionBarActivity implements TaskBonusTask.BonusListener{
    private static final String TAG = "UserTaskActivity";
    /**
     * Both lists are created once in processTasksResult and after that are only cleared and
     * refilled, because the TaskAdapter keeps references to these same objects.
     */
    private ArrayList<UserTask> primaryTasks, secondaryTasks;
    /**
     * Raw server reply, written by TaskLoader and read by processTasksResult, which treats null as
     * a failed load.
     */
    private String resultJson;
    private TaskAdapter taskAdapter;
    private ListView taskListView;
    private boolean loading = false;
    private Handler handler = new UserTaskMessageHandler(UserTaskActivity.this);

    private TextView balanceView;
    private TextView emptyView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_task;
    }

    private static final int REFRESH_TASKS_WHAT = 1793;

    public static void requestTasks(UserTaskActivity userTaskActivity) {
        userTaskActivity.loadTasks();
    }

    // Requests the task list from the server unless a request is already running
    private void loadTasks() {
        // The loading flag stops a second request while one is running. It is cleared only in
        // processTasksResult, so every request must end with the REFRESH_TASKS_WHAT message.
        if (LoginChecker.checkNetworkOrToast() && !loading) {
            loading = true;
            showProgress("加载中..");
            ConnectionManager.getInstance().execute2(new TaskLoader());
        }
    }
    public static void onLoadResult(UserTaskActivity userTaskActivity) {
        userTaskActivity.processTasksResult();
    }

    private void processTasksResult() {
        // Cleared before any parsing, so a reply that fails to parse still lets the next loadTasks
        // call through.
        loading = false;
        dismissProgress();
        if (primaryTasks == null) {
            primaryTasks = new ArrayList<>();
        }
        if (secondaryTasks == null) {
            secondaryTasks = new ArrayList<>();
        }

        if (resultJson == null) {
            ToastUtil2.showLong("加载失败");
        }else {
            balanceView.setText("" + UserInfo.getInstance().getAccount_balance());
            // The reply is a JSON array. Element 0 carries the status read by StatusDecoder,
            // element 1 the primary task array and element 2 the secondary one; each array is held
            // as a string and parsed again.
            if (StatusDecoder.getFirstStatus(resultJson) == 0) {
                try {
                    JSONArray jsonArray = new JSONArray(resultJson);
                    String primaryArrayStr = jsonArray.getString(1);
                    String secondaryArrayStr = jsonArray.getString(2);
                    // The last argument is the mode given to each UserTask: 0 for primary tasks, 1
                    // for secondary ones.
                    parseTaskList(primaryArrayStr, primaryTasks, 0);
                    parseTaskList(secondaryArrayStr, secondaryTasks, 1);
                } catch (Exception e) {
                    Logger.verbose(TAG, "processing Result: error info: " + e.toString());
                }
            } else {
                ToastUtil2.showLong("加载失败");
            }
            // Show the empty view when there are no tasks at all
            if (primaryTasks.size() == 0 && secondaryTasks.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                showTasks();
            }
        }
    }

    /**
     * Clears taskList and refills it from a JSON array string. Any exception is logged and
     * swallowed, so a bad item stops parsing at that point and leaves the items before it in the
     * list; a null taskList ends the same way, in the log.
     */
    private void parseTaskList(String taskListStr, ArrayList<UserTask> taskList, int mode) {
        try {
            if (taskList == null) {
                throw new IllegalArgumentException("taskList is null");
            }else {
                taskList.clear();
            }
            JSONArray jsonArray = new JSONArray(taskListStr);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                String eachStr = jsonArray.getString(i);
                Logger.debug(TAG, "task item is : " + eachStr);
                JSONObject eachJsonObject = new JSONObject(eachStr);
                UserTask eachTask = new UserTask(eachJsonObject, mode);
                if (eachTask.getTaskName().equals("每日签到") && eachTask.getPosition() == 3) {
                    // Reset the cached sign-in status
                        PrefsManager.getInstance().setInt("sign_in_status", 0).commit();
                }
                taskList.add(eachTask);
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "getTaskListFromResult, error: " + e.toString());
        }
    }


    // Show tasks based on primary and secondary list
    private void showTasks() {
        // The adapter is built once around the two list objects. Later loads change those lists in
        // place, so notifying the adapter is enough to redraw.
        if (taskAdapter == null) {
            taskAdapter = new TaskAdapter(primaryTasks, secondaryTasks, UserTaskActivity.this);
            taskListView.setAdapter(taskAdapter);
        } else {
            taskAdapter.notifyDataSetChanged();
        }
    }

    class TaskLoader implements Runnable {
        @Override
        public void run() {
            ConnectionManager conManager = ConnectionManager.getInstance();
            // Assigned before the message is sent, so the new reply is already in place when the
            // message is handled.
            resultJson = conManager.getUserTasks();
            handler.sendEmptyMessage(REFRESH_TASKS_WHAT);
            Logger.debug(TAG, "result: " + resultJson);
        }
    }

    // Called after trying to get bonus
    @Override
    public void onBonusGained(int afterBonusBalance) {
        balanceView.setText("" + afterBonusBalance);
        PrefsManager.getInstance().setInt("ACCOUNT_BALANCE", afterBonusBalance).commit();
    }

    /**
     * Shows a dialog with the given message and a button to refresh the tasks
     *
     * @param str the message to show
     */
    private void showRefreshDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(UserTaskActivity.this).inflate(R.layout.tutor_card_dialog_v2, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        TextView msg = (TextView) view.findViewById(R.id.errorMsgTextView);
        Button dismissButton = (Button) view.findViewById(R.id.singleActionButton);
        dismissButton.setText("刷新我的任务");
        msg.setText(str);
        dismissButton.setOnClickListener(new UserTaskDialogDismissListener(UserTaskActivity.this, alertDialog));
        alertDialog.show();
    }

    // Called after trying to get bonus
    @Override
    public void onBonusError(String msg) {
        showRefreshDialog(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 64 triggers a reload. resultCode and data are not checked, so a
        // cancelled result reloads too.
        if (requestCode == 64) {
            loadTasksIfLoggedIn();
        }
    }
    private void loadTasksIfLoggedIn() {
        //Login first if not logged yet
        if (ObtezoUtils.checkAccountLogin(UserTaskActivity.this)) {
            // Request tasks from server
            loadTasks();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的任务");
        emptyView = (TextView) findViewById(R.id.empty_view);
        balanceView = (TextView) findViewById(R.id.actualCredits);
        balanceView.setText("" + UserInfo.getInstance().getAccount_balance());
        bindMallEntry();
        taskListView = (ListView) findViewById(R.id.user_task_list_view);
        // Fix bottom margin.
        View footerview = LayoutInflater.from(UserTaskActivity.this).inflate(R.layout.post_entry_item_footer, null);
        // Converts 15 dp to pixels for the footer height; at a density of 2.0 this gives 30 px,
        // and the cast drops any fraction.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, this.getResources().getDisplayMetrics());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, px);
        footerview.setLayoutParams(lp);
        //Disable touching on footerview
        footerview.setEnabled(false);
        // Added while the list has no adapter yet; showTasks sets the adapter later, and older
        // Android versions accept addFooterView only before setAdapter.
        taskListView.addFooterView(footerview);

        loadTasksIfLoggedIn();

    }
    public void bindMallEntry() {
        LinearLayout mallLayout = (LinearLayout) findViewById(R.id.mallLayout);
        mallLayout.setOnClickListener(new UserTaskMallClickListener(UserTaskActivity.this));
    }

}

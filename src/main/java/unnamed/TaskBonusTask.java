/*
 * Claims a task reward off the main thread, then updates the model and UI with the result.
 * doInBackground calls ConnectionManager.getTaskBonus. onPostExecute decodes the status; on 0 it
 * marks the task status 3, stores the new balance, notifies the activity and logs an event, while
 * 13, 14 and 15 show their own messages. Finally it rebinds the row, but only if the view still
 * carries this task's position tag, so a recycled row shown for another item is left alone.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskBonusTask extends AsyncTask {

    private UserTask taskItem;
    private TaskAdapter.TaskViewHolder callback;
    private View view;
    /**
     * Defaults to -1 but is always replaced by the constructor argument.
     */
    private int position = -1;
    private WeakReference<Activity> activityRef;

    public TaskBonusTask(UserTask taskItem, TaskAdapter.TaskViewHolder callback, View view, int position, Activity activity) {
        this.taskItem = taskItem;
        this.callback = callback;
        this.view = view;
        this.position = position;
        // Tags the row with this position so handleBonusResult can tell whether the view was
        // reused for another item before the reply arrived.
        this.view.setTag(Integer.valueOf(position));
        // Held weakly so a pending request does not keep a closed activity in memory.
        this.activityRef = new WeakReference(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestBonus();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleBonusResult((String) result);
    }

    private void showError(String errorMsg) {
        // The activity is cast to BonusListener, so it must implement that interface or this
        // throws ClassCastException; once it is gone the message falls back to a toast.
        BonusListener fragment = (BonusListener) activityRef.get();
        if (fragment != null) fragment.onBonusError(errorMsg);
        else ToastUtil2.showShort(errorMsg);
    }

    /**
     * Runs on the background thread; it returns null on failure, and handleBonusResult treats null
     * as a network error.
     */
    protected String requestBonus(Void... params) {
        return ConnectionManager.getInstance().getTaskBonus(taskItem.getTaskId());
    }

    // onPostExecute displays the results of the AsyncTask.
    protected void handleBonusResult(String resultJson) {
        // Cleared before every outcome, including errors.
        taskItem.setFinished(false);
        if (resultJson == null) {
            ToastUtil2.showShort(LeshangxueApplication.getInstance().getResources().getString(R.string.tips_network_error));
        } else {
            int status = StatusDecoder.getFirstStatus(resultJson);
            if (status == 0) {
                taskItem.setStatus(3);
                try {
                    // Expected shape: element 0 is the status and element 1 is a JSON object
                    // string holding account_balance.
                    JSONArray jsonArray = new JSONArray(resultJson);
                    String dataStr = jsonArray.getString(1);
                    JSONObject dataO = new JSONObject(dataStr);
                    int accountBalance = dataO.getInt("account_balance");
                    UserInfo.getInstance().setAccount_balance(accountBalance);
                    BonusListener fragment = (BonusListener) activityRef.get();
                    if (fragment != null) {
                        fragment.onBonusGained(accountBalance);
                    }
                } catch (Exception e) {
                    Logger.verbose("GetTaskBonusTask", "onPostExecute, error: " + e.toString());
                }
                ToastUtil2.showShort("已领取" + taskItem.getReward() + LeshangxueApplication.getInstance().getResources().getString(R.string.post_point_prefix));
                if (taskItem.getTaskName().equals("每日签到")) {
                    Logger.warn("GetTaskBonusTask *** ", "task name is " + taskItem.getTaskName());
                    // Stores the status, which is always 0 here, and the day number since the
                    // epoch: millis divided by 86,400,000, so 172,800,000 ms becomes day 2.
                    PrefsManager.getInstance().setInt("sign_in_status", status).
                            setLong("sign_in_last_time", System.currentTimeMillis() / (24L * 3600 * 1000)).commit();
                }
                // Position 0 logs the daily-task event; every other position logs the novice
                // event.
                if (taskItem.getPosition() == 0) {
                    EventTracker.getInstance().logEvent("LITTLE_POINT_TASK_DAILY").submit();
                } else {
                    EventTracker.getInstance().logEvent("LITTLE_POINT_TASK_NOVICE").submit();
                }
            } else if (status == 13) {
                // Statuses 13 and 15 go through showError, which prefers the activity callback; 14
                // always toasts. Any other nonzero status shows nothing.
                showError(LeshangxueApplication.getInstance().getResources().getString(R.string.os_not_finished));
            } else if (status == 14) {
                ToastUtil2.showShort(LeshangxueApplication.getInstance().getResources().getString(R.string.os_not_exist));
            } else if (status == 15) {
                showError(LeshangxueApplication.getInstance().getResources().getString(R.string.os_already_rewarded));
            }
        }
        // The unboxed tag is compared with this task's position; a mismatch means another task has
        // retagged the row.
        if (position == (Integer) view.getTag())
            TaskAdapter.bindTaskStatus(callback, taskItem);
    }

    public interface BonusListener {
        void onBonusGained(int accountBalance);
        void onBonusError(String errorInfo);
    }
}

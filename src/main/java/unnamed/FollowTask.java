/*
 * Toggles whether the current user follows another user. onPreExecute stops the task if no account
 * is logged in; otherwise it disables the button and records an analytics event. In the background
 * the task asks the server to follow or unfollow and reads the new relation type, and
 * onPostExecute re-enables the button and applies that type to the user and the button.
 */
package unnamed;

import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;

public class FollowTask extends AsyncTask<Void, Integer, Integer> {
    private FollowImageButton button;
    private int pendingTag = -1;
    private User user;
    private BackActionBarActivity activity;

    public FollowTask(FollowImageButton button, User user, BackActionBarActivity activity) {
        this.button = button;
        this.user = user;
        this.activity = activity;
    }

    protected Integer requestFollow(Void... voids) {
        ConnectionManager manager = ConnectionManager.getInstance();
        Integer parsedResult = null;
        int cancelOrNot = 0;
        int previousRelationType = user.getRelationType();
        // Relation types 2 and 4 count as already following, so the request cancels the follow;
        // any other type asks to follow.
        if (previousRelationType == 2 || previousRelationType == 4) {
            cancelOrNot = 1;
        }
        String result = manager.changeAttentionStatus(user.getUserId(), cancelOrNot);
        if (result != null) {
            int status = StatusDecoder.getFirstStatus(result);
            if (status == 0) {
                int relationType = StatusDecoder.getStatusAt(result, 1, "relation_type");
                // Only types 1 to 4 are accepted; any other value, like a failed request, yields
                // null.
                if (relationType > 0 && relationType < 5) {
                    parsedResult = relationType;
                }
            }
        }
        return parsedResult;
    }

    protected void handleResult(Integer relationType) {
        button.setEnabled(true);
        if (relationType == null) {
            // The relation type does not change on failure, so the message still matches the
            // action the user attempted.
            String message = (user.getRelationType() == 2 || user.getRelationType() == 4) ? "取消关注失败" : "关注失败";
            ToastUtil2.showShort(message);
        } else {
            //follow request is asynchronous, so the view may have changed, pendingTag is used to
            //identify the view the result belongs to
            if (pendingTag == -1 || pendingTag == ((Integer) button.getTag()).intValue()) {
                user.setRelationType(relationType);
                button.setFollowState(relationType);
            }
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return requestFollow(voids);
    }

    @Override
    protected void onPostExecute(Integer relationType) {
        handleResult(relationType);
    }

    @Override
    protected void onPreExecute() {
        if (!ObtezoUtils.checkAccountLogin(activity)) {
            // Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so in
            // this path the button is never disabled.
            cancel(true);
        } else {
            button.setEnabled(false);
            boolean alreadyFollow = user.getRelationType() == 2 || user.getRelationType() == 4;
            if (!alreadyFollow) {
                AnalyticsUtils.trackEventByResId(R.string.follow, activity);
            } else {
                AnalyticsUtils.trackEventByResId(R.string.cancel_follow, activity);
            }
        }
    }
}

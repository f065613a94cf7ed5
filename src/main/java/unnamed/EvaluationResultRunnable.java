/*
 * Handles the response to a comment submit on the UI thread. It parses the shared comment string
 * as a JSON array and copies status and msg from the array's first object into the activity, then
 * reports success or failure. A status of 0 counts as success, and the activity's intent code then
 * decides where to go next.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationResultRunnable implements Runnable {
    final EvaluationTeacherActivity activity;

    public EvaluationResultRunnable(EvaluationTeacherActivity evaluationTeacherActivity) {
        this.activity = evaluationTeacherActivity;
    }

    public void run() {
        this.activity.dismissProgress();
        // When the response is null, or is not valid JSON, the stored status and message keep
        // their earlier values, and those decide the outcome below.
        if (EvaluationTeacherActivity.getComment(this.activity) != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(EvaluationTeacherActivity.getComment(this.activity));
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    if (jsonObject != null) {
                        if (jsonObject.has("status")) {
                            EvaluationTeacherActivity.setSelectedRating(this.activity, jsonObject.optInt("status"));
                        }
                        if (jsonObject.has("msg")) {
                            EvaluationTeacherActivity.setTeacherName(this.activity, jsonObject.optString("msg"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.verbose("EvaluationTeacherActivity", "status = " + EvaluationTeacherActivity.getSelectedRating(this.activity) + "msg=" + EvaluationTeacherActivity.getTeacherName(this.activity));
        if (EvaluationTeacherActivity.getSelectedRating(this.activity) == 0) {
            ToastUtil2.showShort("评论成功");
            // Intent codes 1 and 5 close the screen, 2 forwards to consumption details, and 3
            // returns RESULT_OK (-1) to the caller and closes; any other code stays on the screen.
            switch (EvaluationTeacherActivity.getIntentWhat(this.activity)) {
                case 1:
                case 5:
                    this.activity.finish();
                    return;
                case 2:
                    EvaluationTeacherActivity.forwardToConsumptionDetails(this.activity);
                    return;
                case 3:
                    this.activity.setResult(-1);
                    this.activity.finish();
                    return;
                default:
                    return;
            }
        }
        // Reached only when the status is not 0.
        ToastUtil2.showShort("评论失败");
    }
}

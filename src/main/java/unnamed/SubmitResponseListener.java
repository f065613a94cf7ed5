/*
 * Parses the reply to a study submission. Status 0 passes data.beat_percent, defaulting to 0, to
 * onSuccess; any other status goes to onError unchanged; unparsable JSON or a missing data object
 * gives onError(-1).
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交计时结果回调的处理类
 */
class SubmitResponseListener implements Response.Listener<String> {
    final StudyClockManager manager;
    final StudyClockManager.SubmitCallback callback;

    SubmitResponseListener(StudyClockManager manager, StudyClockManager.SubmitCallback submitCallback) {
        this.manager = manager;
        this.callback = submitCallback;
    }

    @Override
    public void onResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                int degree = dataObject.optInt("beat_percent", 0);
                if (callback != null) {
                    callback.onSuccess(degree);
                    // The pending daily reset runs only after a successful reply and only when a
                    // callback exists; the flag is then cleared so the reset happens once.
                    if (manager.resetPending.get()) {
                        manager.resetDailyStudy();
                        manager.resetPending.set(false);
                    }
                }
            } else if (callback != null) {
                callback.onError(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-1);
            }
        }
    }
}

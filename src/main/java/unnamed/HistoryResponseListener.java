/*
 * Turns the server's reply to a study-history request into StudyRecord objects and passes them to
 * a HistoryCallback, together with the request code that StudyClockManager.requestStudyHistory
 * supplied. A status of 0 yields the record list and the longest duration in it. Any other status
 * goes to onError unchanged, and a parse failure goes to onError(-1).
 */
package unnamed;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取历史学习记录回调处理类
 */
class HistoryResponseListener implements Response.Listener<String> {
    final StudyClockManager manager;
    /**
     * An opaque value from the caller, returned in onResult so that one callback can tell several
     * requests apart.
     */
    final int requestCode;

    final StudyClockManager.HistoryCallback callback;

    HistoryResponseListener(StudyClockManager manager, StudyClockManager.HistoryCallback historyCallback, int requestCode) {
        this.manager = manager;
        this.callback = historyCallback;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(String result) {
        List<StudyRecord> recordList = new ArrayList<StudyRecord>();
        // Starts at 0, so an empty data array reports a maximum of 0.
        int maxDuration = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                JSONArray data = jsonObject.getJSONArray("data");
                StudyRecord record;
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.optJSONObject(i);
                        int time = obj.optInt("time");
                        // getInt throws when "duration" is missing, which drops the whole list and
                        // reports onError(-1); a missing "time" only becomes 0.
                        int duration = obj.getInt("duration");
                        if (duration > maxDuration) {
                            maxDuration = duration;
                        }
                        record = new StudyRecord("" + time, duration);
                        recordList.add(record);
                    }
                }
                if (callback != null) {
                    callback.onResult(recordList, requestCode, maxDuration);
                }
            } else {
                if (callback != null) {
                    callback.onError(status);
                }
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(-1);
            }
        }
    }
}

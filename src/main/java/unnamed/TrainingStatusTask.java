/*
 * Requests connection info for a teacher, subject and stage in the background, then reads a JSON
 * array reply whose element 0 holds the status. Status 0 with complete info yields onSuccess with
 * a WhiteBoardConnectInfo parsed from the whole array. Listed status codes yield onSuccess with
 * the message and null info. Status 212 instead passes the JSON text of element 1 as the message.
 * Failures report through onStatus: 0 for a null reply, which is the network error case, and 1 for
 * invalid data, unknown statuses or parse errors.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向后台请求与教师的连接信息，成功时回调白板连接信息
 */
public class TrainingStatusTask extends AsyncTask<Void, Void, String> {
    private TrainingStatusCallback callback;
    private Context context;
    private Teacher teacher;
    private WhiteBoardExtraData extraData;
    private int stageId;
    private int subjectId;

    public interface TrainingStatusCallback {
        void onSuccess(int status, String statusMsg, WhiteBoardConnectInfo whiteBoardConnectInfo);

        void onStatus(int status);
    }

    public TrainingStatusTask(Context context, Teacher teacher, WhiteBoardExtraData extraData, int subjectId,
                              int stageId, TrainingStatusCallback callback) {
        this.context = context;
        this.teacher = teacher;
        this.extraData = extraData;
        this.subjectId = subjectId;
        this.stageId = stageId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        Logger.debug("TrainingAvalableTask", "ask server...");
        // teacher must not be null, because its user id is read on the background thread.
        return ConnectionManager.getInstance()
                .getPrepareConnectInfo(teacher.getUserId(), extraData, subjectId, stageId);
    }

    @Override
    protected void onPostExecute(String response) {
        Logger.debug("TrainingAvalableTask", "这里处理请求状态");
        if (response == null) {
            callback.onStatus(0);
        } else {
            try {
                JSONArray statusArray = new JSONArray(response);
                JSONObject object = statusArray.getJSONObject(0);
                int status = object.optInt("status", -1);
                String statusMsg = object.optString("msg", "");
                Logger.debug("TrainingAvalableTask", "status:" + status);

                /**
                 * 这里处理status
                 */
                if (status == 0) {
                    WhiteBoardConnectInfo whiteBoardConnectInfo = new WhiteBoardConnectInfo();
                    whiteBoardConnectInfo.parseFromArray(response);

                    //通过解析返回的结果看信息是否完整
                    if (whiteBoardConnectInfo.isValid()) {
                        callback.onSuccess(0, "", whiteBoardConnectInfo);
                    } else { //信息不完整，当做错误处理
                        Logger.verbose("TrainingAvalableTask", "系统返回数据不合法");
                        callback.onStatus(1);
                    }

                } else if (status == 202
                        || status == 203
                        || status == 204
                        || status == 201
                        || status == 205
                        || status == 208
                        || status == 211)
                {
                    callback.onSuccess(status, statusMsg, null);
                } else if ((status == 212)) {
                    // If element 1 is missing, only a toast is shown and no callback runs. If
                    // element 1 is not an object, the cast throws and onStatus(1) is reported.
                    if (statusArray.length() > 1) {
                        JSONObject dataObject = (JSONObject) statusArray.get(1);
                        callback.onSuccess(status, dataObject.toString(), null);
                    } else {
                        ToastUtil2.showShort("返回数据格式错误");
                    }
                } else if (status >= 300 && status <= 306) {
                    callback.onSuccess(status, statusMsg, null);
                }
                else {
                    Logger.verbose("TrainingAvalableTask", "error, :" + status);
                    callback.onStatus(1);
                }
            } catch (Exception e) {
                Logger.verbose("TrainingAvalableTask", "error, :" + e);
                callback.onStatus(1);
            }
        }
    }
}

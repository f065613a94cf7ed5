/*
 * Asks the server for pre-connection info for a session in the background, then parses the single
 * JSON object reply on the UI thread. Status 0 with complete info yields onSuccess carrying a
 * WhiteBoardConnectInfo. The statuses 204, 201 and 211 yield onSuccess with the server message and
 * null info. A null reply, any other status or a parse failure goes to onError. The callback is
 * always called and must not be null.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONObject;

/**
 * 向后台请求连接信息，成功时回调白板连接信息
 */
public class TrainingAvailableTask extends AsyncTask<Void, Void, String> {
    private TrainingCallback callback;
    private Context context;
    private String sessionId;

    public interface TrainingCallback {
        void onSuccess(int status, String statusMsg, WhiteBoardConnectInfo whiteBoardConnectInfo);

        void onError(String errorMsg);
    }

    public TrainingAvailableTask(Context context, String sessionId, TrainingCallback callback) {
        this.context = context;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        Logger.debug("TrainingAvalableTask", "ask server...");
        return ConnectionManager.getInstance().getPreConnection(sessionId);
    }

    @Override
    protected void onPostExecute(String response) {
        Logger.debug("TrainingAvalableTask", "这里处理请求状态");
        if (response == null) {
            callback.onError("没有网络啦");
        } else {
            try {
                JSONObject object = new JSONObject(response);
                // A missing status defaults to -1, which falls to the final else branch and
                // reports the server message, or "" if it is absent.
                int status = object.optInt("status", -1);
                String statusMsg = object.optString("msg", "");
                Logger.debug("TrainingAvalableTask", "status:" + status);

                /**
                 * 这里处理status
                 */
                if (status == 0) {
                    WhiteBoardConnectInfo whiteBoardConnectInfo = new WhiteBoardConnectInfo();
                    // The whole reply text is parsed again here, not the already-built object.
                    whiteBoardConnectInfo.parseFromObject(response);

                    //通过解析返回的结果看信息是否完整
                    if (whiteBoardConnectInfo.isValid()) {
                        callback.onSuccess(0, "", whiteBoardConnectInfo);
                    } else { //信息不完整，当做错误处理
                        Logger.verbose("TrainingAvalableTask", "系统返回数据不合法");
                        callback.onError("系统错误");
                    }
                } else if (status == 204
                        || status == 201
                        || status == 211){
                    callback.onSuccess(status, statusMsg, null);
                } else {
                    Logger.verbose("TrainingAvalableTask", "error, :" + status);
                    callback.onError(statusMsg);
                }
            } catch (Exception e) {
                Logger.verbose("TrainingAvalableTask", "error, :" + e);
                // Any JSON error or failure while building the connect info ends here with the
                // generic system-error text.
                callback.onError("系统错误");
            }
        }
    }
}

/*
 * Runs the smart teacher recommendation request off the UI thread and hands the raw response
 * string, which may be null, to an optional callback on the UI thread. One constructor chooses the
 * reconnect mode with no delay. The other adds a fixed 2000 ms wait before the request and always
 * uses reconnect mode 0.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 智能推荐名师
 */
public class RecommendTeacherTask extends AsyncTask<Void, Void, String> {

    private String userId;
    private String sessionKey;
    private int courseType;
    private ResultCallback callback;
    private boolean delayed;
    private final int delayMillis = 2000;
    private int reconnectMode = 0;

    /**
     * @param reconnect  只能是0或1，其他值按0处理
     */
    public RecommendTeacherTask(Context context, String userId, String sessionKey, int courseType, ResultCallback callback, int reconnect) {
        super();
        this.userId = userId;
        this.sessionKey = sessionKey;
        this.courseType = courseType;
        this.callback = callback;

        // Any value other than 1 becomes mode 0; for example, 2 yields 0 and is logged below.
        if (reconnect == 1)
            reconnectMode = 1;
        else
            reconnectMode = 0;

        if (reconnect != 0 && reconnect != 1) {
            Logger.info("SmartRecomendTeacher", "reconnect参数只能是0/1,现在是:" + reconnect + ", 默认取了0");
        }
    }

    public RecommendTeacherTask(Context context, String userId, String sessionKey, int courseType, ResultCallback callback, boolean delayed) {
        super();
        this.userId = userId;
        this.sessionKey = sessionKey;
        this.courseType = courseType;
        this.callback = callback;
        this.delayed = delayed;
    }


    @Override
    protected String doInBackground(Void... params) {
        if (delayed) {
            try {
                // An interrupted sleep is only printed, and the request still goes out.
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ConnectionManager.getInstance().smartRecommendTeacher(userId, sessionKey, courseType, reconnectMode);
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public interface ResultCallback {
        void onResult(String response);
    }
}

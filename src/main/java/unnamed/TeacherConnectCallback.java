/*
 * Handles the RecommendTeacherTask result for RequestTeacherRunnable. The result is a JSON array
 * whose first element holds the status. Status 0 with valid connect info replaces the activity's
 * connection with a new WhiteBoardConnection, restarts the 60-second connect timeout and the
 * 15-second reminder, and connects at once if the Agora engine is ready. Status 206 waits two
 * seconds and then reports socket error 13. A null result, or any exception such as malformed
 * JSON, is ignored silently.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONArray;

class TeacherConnectCallback implements RecommendTeacherTask.ResultCallback {
    final RequestTeacherRunnable parent;

    TeacherConnectCallback(RequestTeacherRunnable p) {
        parent = p;
    }

    @Override
    public void onResult(String result) {
        if (result != null)
            try {
                JSONArray array = new JSONArray(result);
                String statusstring = array.getString(0);
                int code = StatusDecoder.getStatus(statusstring);
                if (code == 0) {
                    WhiteBoardConnectInfo info = new WhiteBoardConnectInfo();
                    info.parseFromArray(result);
                    if (info.isValid()) {
                        // The old manager is cleaned up before its reference is overwritten.
                        if (parent.activity.whiteBoardManager != null) parent.activity.whiteBoardManager.cleanUp();
                        parent.activity.connectInfo = info;
                        // Removing these callbacks before posting them again keeps only one
                        // timeout and one reminder pending; otherwise a timeout left from the
                        // previous teacher would still fire 60 seconds after that earlier attempt.
                        parent.activity.mainHandler.removeCallbacks(parent.activity.connectTimeoutTask);
                        parent.activity.mainHandler.removeCallbacks(parent.activity.reminderTask);
                        ((WhiteBoardConnectingFragment) parent.activity.currentFragment).onConnectInfoReceived(parent.activity.connectInfo);
                        parent.activity.whiteBoardManager = new WhiteBoardConnection(parent.activity, parent.activity.connectInfo, parent.activity);
                        parent.activity.mainHandler.postDelayed(parent.activity.connectTimeoutTask, 60000L);
                        parent.activity.mainHandler.postDelayed(parent.activity.reminderTask, 15000L);
                        // Connecting starts now only if the Agora engine is already initialized.
                        if (AgoraEngineManager.getInstance().isInitialized())
                            parent.activity.onServiceReady();
                    }
                } else if (code == 206) {
                    // Blocks the callback's thread for 2000 ms before the error is reported.
                    Thread.sleep(2000);
                    parent.activity.handleSocketError(13);
                }
            } catch (Exception e) {

            }
    }
}

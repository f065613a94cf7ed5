/*
 * Handles the reply of the smart teacher recommendation started from the teacher dialog. If the
 * recommend progress dialog was already dismissed, it only restores the button. Otherwise it hides
 * that dialog and parses the reply as a JSON array whose first string gives the status. On status
 * 0 with valid connect info, it closes the teacher dialog and opens the whiteboard. Every other
 * outcome falls through to a no-trainer toast and a re-enabled button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONArray;

class SmartRecommendResultListener implements RecommendTeacherTask.ResultCallback {
    final TeacherChangeListener parent;
    final Button button;
    final AlertDialog dialog;

    SmartRecommendResultListener(TeacherChangeListener parent, Button button, AlertDialog dialog) {
        this.parent = parent;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onResult(String result) {
        Logger.debug("TrainingSmartRecommendTeacher", "deal result:" + result);
        if (this.parent.controller.controller.smartDismissed) {
            Logger.debug("TrainingSmartRecommendTeacher", "smart recommend teacher has canceled...");
            // The button was disabled when the request started, so it must be re-enabled here for
            // the user to try again.
            this.button.setEnabled(true);
            this.button.setText(this.parent.controller.controller.context.getResources().getString(R.string.smart_recommend_ok));
            return;
        }
        this.parent.controller.controller.hideRecommendLoading();
        if (result != null) {
            try {
                JSONArray array = new JSONArray(result);
                // An array with no first element throws here and lands in the catch below.
                int status = StatusDecoder.getStatus(array.getString(0));
                Logger.debug("TrainingSmartRecommendTeacher", "TrainingSmartRecommendTeacher resout status:" + status);
                if (status == 0) {
                    // The teacher dialog closes as soon as the status is 0, even if the connect
                    // info then proves invalid and the error path runs.
                    this.dialog.dismiss();
                    WhiteBoardConnectInfo connectInFo = new WhiteBoardConnectInfo();
                    // The connect info is parsed from the whole raw reply, not from the array
                    // built above.
                    connectInFo.parseFromArray(result);
                    if (connectInFo.isValid()) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("connectInfo", connectInFo);
                        Intent intent = new Intent();
                        intent.setClass(this.parent.controller.controller.context, WhiteBoardActivity.class);
                        intent.putExtras(bundle);
                        this.parent.controller.controller.context.startActivity(intent);
                        return;
                    }
                    Logger.verbose("TrainingSmartRecommendTeacher", "返回数据格式出错");
                }
            } catch (Exception ex) {
                Logger.verbose("TrainingSmartRecommendTeacher", "error, " + ex);
            }
        }
        // Reached on a null reply, a nonzero status, invalid connect info or any exception.
        Toast.makeText(this.parent.controller.controller.context, this.parent.controller.controller.context.getResources().getString(R.string.no_trainer_info), 0).show();
        Logger.debug("TrainingSmartRecommend", "smart recommend error, " + result);
        this.button.setEnabled(true);
        this.button.setText(this.parent.controller.controller.context.getResources().getString(R.string.smart_recommend_ok));
    }
}

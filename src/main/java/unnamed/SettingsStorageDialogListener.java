/*
 * On confirmation, closes the dialog and clears the current user's video_storage records in
 * ExerciseRecordDao. It then deletes the app's external files directory through
 * SettingsActivity.deleteFile.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.File;

public class SettingsStorageDialogListener implements CommonDialog.DialogButtonAction {

    final SettingsActivity activity;

    public SettingsStorageDialogListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        ExerciseRecordDao.getInstance(activity.getApplicationContext(), "video_storage", UserInfo.getInstance().userID)
                .clear();

        // go and delete
        File filesPath = SettingsActivity.getActivityContext(activity).getExternalFilesDir(null);
        // getExternalFilesDir(null) is null when shared storage is unavailable; then an alert
        // built from a string resource is shown instead, after the records have already been
        // cleared.
        if (filesPath == null) {
            activity.showAlert("",
                    activity.getResources().getString(
                            2131165375));
        } else {
            SettingsActivity.deleteFile(activity, filesPath);
        }
    }
}

/*
 * Background thread that uploads the given records one by one through ConnectionManager. For each
 * reply it picks upload status 2 when the first status decodes to 0 and 1 otherwise. If the reply
 * includes exercise_statistic_id, that id is copied onto the record, and the status is then
 * written through ExerciseRecordDao. When the loop ends it always sends message 192 to the
 * uploader's handler, which returns the uploader to idle.
 */
package unnamed;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadThread extends Thread {
    final ExerciseUploader uploader;
    final ArrayList records;

    UploadThread(ExerciseUploader uploader, ArrayList records) {
        this.uploader = uploader;
        this.records = records;
    }

    @Override
    public void run() {
        // Records are sent one after another, so the reply for one is handled before the next is
        // sent.
        for (NoteGroup record : (ArrayList<NoteGroup>) records) {
            String response = ConnectionManager.getInstance().
                    uploadExerciseRecords(record);
            try {
                // A null or empty reply leaves status 1.
                int uploadStatus = 1;
                if (response != null) {
                    JSONArray j = new JSONArray(response);
                    if (j.length() > 0) {
                        uploadStatus = 1;
                        if (StatusDecoder.getStatus(j.getString(0)) == 0)
                            uploadStatus = 2;
                        if (j.length() > 1) {
                            String dataStr = j.getString(1);
                            JSONObject data = new JSONObject(dataStr);
                            if (data.has("exercise_statistic_id")) {
                                long serverId = data.getLong("exercise_statistic_id");
                                // The server id is set on the record before it is passed to
                                // updateUploadStatus.
                                record.setId(serverId);
                            }
                        }
                    }
                }
                Context context = LeshangxueApplication.getInstance();
                ExerciseRecordDao recordDao = ExerciseRecordDao.getInstance(context,
                        context.getResources().getString(R.string.db_record_name),
                        UserInfo.getInstance().getUserId());
                recordDao.updateUploadStatus(record, uploadStatus);
            } catch (Exception e) {
                Logger.verbose("ExerciseRecordUploader", "uploading, error: " + e.toString());
            }
        }
        // Sent after the loop whatever the outcomes, so the busy marker in ExerciseUploader is
        // always cleared.
        uploader.handler.sendEmptyMessage(192);
    }
}

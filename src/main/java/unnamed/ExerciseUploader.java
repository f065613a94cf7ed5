/*
 * Uploads exercise records that are not yet on the server, one batch at a time. uploadRecords
 * reads the current user's unuploaded records from ExerciseRecordDao. It marks the uploader busy
 * by putting the first record's start time in uploadingRecordId, then starts an UploadThread.
 * Calls made while busy only set uploadQueued. When the thread finishes it sends message 192 to
 * UploadHandler, which clears the busy marker and runs uploadRecords again if a call was queued.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

public class ExerciseUploader {
    private static final String TAG = "ExerciseRecordUploader";
    /**
     * 0xC0 is 192, the literal that UploadThread sends and UploadHandler switches on.
     */
    private static final int MSG_UPLOAD_DONE = 0xC0;
    /**
     * Read and written by both uploadRecords and UploadHandler; both run on the handler's thread.
     */
    boolean uploadQueued = false;
    /**
     * 0 means idle; any other value means a batch is in flight.
     */
    long uploadingRecordId;
    Handler handler;

    private ExerciseUploader() {
        // Handler() binds to the Looper of the constructing thread, so the first getInstance call
        // must come from a thread that has one, or the constructor throws.
        initHandler();
    }

    public static ExerciseUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void startUpload(ArrayList<NoteGroup> recordToUpload) {
        new UploadThread(this, recordToUpload).start();
    }

    private void initHandler() {
        handler = new UploadHandler(this);
    }

    public void uploadRecords() {
        if (uploadingRecordId == 0) {
            Context context = LeshangxueApplication.getInstance();
            ExerciseRecordDao recordDao = ExerciseRecordDao.getInstance(context,
                    context.getResources().getString(R.string.db_record_name),
                    UserInfo.getInstance().getUserId());
            ArrayList<NoteGroup> recordToUpload = recordDao.getUnuploadedRecords();
            if (recordToUpload != null && recordToUpload.size() > 0) {
                // When there is nothing to upload the marker stays 0, so later calls still start a
                // batch at once.
                uploadingRecordId = recordToUpload.get(0).getStartTime();
                startUpload(recordToUpload);
            }
        } else {
            Logger.debug(TAG, "Some new Records wating to upload, they will be uploaded later");
            // Only one follow-up run is remembered, however many calls arrive while busy.
            uploadQueued = true;
        }
    }



    /**
     * The instance is built once, when getInstance first loads this holder class.
     */
    static class InstanceHolder {
        public static ExerciseUploader INSTANCE = new ExerciseUploader();

        private InstanceHolder() {
        }
    }
}

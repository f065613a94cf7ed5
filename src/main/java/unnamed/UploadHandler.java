/*
 * Runs on the uploader's Looper thread. When UploadThread reports that a batch is done, it marks
 * the uploader idle and starts a queued follow-up batch if one was requested.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler {
    final ExerciseUploader uploader;

    UploadHandler(ExerciseUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void handleMessage(Message msg) {
        int messageType = msg.what;
        switch (messageType) {
            case 192: // upload finished
                // Cleared first so the uploadRecords call below starts a new batch instead of
                // queueing again.
                uploader.uploadingRecordId = 0;
                if (uploader.uploadQueued) {
                    uploader.uploadRecords();
                    // Reset after the call, which also drops any queue flag set while that call
                    // ran.
                    uploader.uploadQueued = false;
                }
                break;
        }
    }
}

/*
 * After the prefs events file uploads, clears the in-flight flag, reports the status parsed from
 * the reply by StatusDecoder, and deletes the uploaded file.
 */
package unnamed;

import com.android.volley.Response;

class UploadSuccessListener
implements Response.Listener<String> {
    final AnalyticsProcessor.EventUploader uploader;
    final String prefPath;

    UploadSuccessListener(AnalyticsProcessor.EventUploader eventUploader, String string) {
        this.uploader = eventUploader;
        this.prefPath = string;
    }

    @Override
    public void onResponse(String rsp) {
        this.uploader.getProcessor().uploading = false;
        int status = StatusDecoder.getFirstStatus(rsp);
        // Status 0 lets handleStatus clear a flagged last user's data and send leftover files.
        this.uploader.getProcessor().notifyListener(status);
        FileUtils2.deleteFile(this.prefPath);
    }
}

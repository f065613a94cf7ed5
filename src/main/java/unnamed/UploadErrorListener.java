/*
 * Handles a failed upload of the prefs events file by clearing the in-flight flag and reporting -1
 * to the processor's listener. It deletes the file unless the failure was a network or timeout
 * error.
 */
package unnamed;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class UploadErrorListener
implements Response.ErrorListener {
    final AnalyticsProcessor.EventUploader uploader;
    final String prefPath;

    UploadErrorListener(AnalyticsProcessor.EventUploader eventUploader, String string) {
        this.uploader = eventUploader;
        this.prefPath = string;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.uploader.getProcessor().uploading = false;
        // -1 matches no StatusListener constant, so handleStatus ignores it and only the caller's
        // listener sees it.
        this.uploader.getProcessor().notifyListener(-1);
        // Connection problems keep the file for a retry; other errors discard it.
        if (!(volleyError instanceof NetworkError) && !(volleyError instanceof TimeoutError)) {
            FileUtils2.deleteFile(this.prefPath);
        }
    }
}

/*
 * Handles a failed analytics file upload by deleting the file only when the server answered with
 * an error.
 */
package unnamed;

import com.android.volley.ServerError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class FileUploadErrorListener
implements Response.ErrorListener {
    final AnalyticsProcessor.FileUploader uploader;
    final String filePath;

    FileUploadErrorListener(AnalyticsProcessor.FileUploader fileUploader, String string) {
        this.uploader = fileUploader;
        this.filePath = string;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Network and timeout failures keep the file, so a later uploadPendingFiles call can send
        // it again.
        if (volleyError instanceof ServerError) {
            FileUtils2.deleteFile(this.filePath);
        }
    }
}

package unnamed;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;

class FileUploadErrorListener
implements VolleyCallbacks.ErrorListener {
    final AnalyticsProcessor.FileUploader uploader;
    final String filePath;

    FileUploadErrorListener(AnalyticsProcessor.FileUploader fileUploader, String string) {
        this.uploader = fileUploader;
        this.filePath = string;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Only a server error deletes the file; other errors keep it for a later try.
        if (volleyError instanceof ServerError) {
            FileUtils2.deleteFile(this.filePath);
        }
    }
}

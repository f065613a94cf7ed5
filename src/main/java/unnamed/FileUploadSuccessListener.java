/*
 * Deletes an uploaded analytics file once the server responds successfully, whatever the response
 * body says.
 */
package unnamed;

import com.android.volley.Response;

class FileUploadSuccessListener
implements Response.Listener<String> {
    final AnalyticsProcessor.FileUploader uploader;
    final String filePath;

    FileUploadSuccessListener(AnalyticsProcessor.FileUploader fileUploader, String string) {
        this.uploader = fileUploader;
        this.filePath = string;
    }

    @Override
    public void onResponse(String rsp) {
        FileUtils2.deleteFile(this.filePath);
    }
}

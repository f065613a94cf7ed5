package unnamed;

class FileUploadSuccessListener
implements VolleyCallbacks.SuccessCallback<String> {
    final AnalyticsProcessor.FileUploader uploader;
    final String filePath;

    FileUploadSuccessListener(AnalyticsProcessor.FileUploader fileUploader, String string) {
        this.uploader = fileUploader;
        this.filePath = string;
    }

    @Override
    public void onSuccess(String rsp) {
        // Deletes the file on success.
        FileUtils2.deleteFile(this.filePath);
    }
}

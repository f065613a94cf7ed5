/*
 * Passes upload byte counts to ChangeUserPhotoTask as scaled progress; for example, 500 of 1000
 * bytes gives (int)(0.5 * 95) = 47.
 */
package unnamed;

class UploadProgressListener implements MultipartProgressEntity.MultipartProgressListener {

    final ChangeUserPhotoTask task;

    UploadProgressListener(ChangeUserPhotoTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long bytes) {
        // progress is scaled to the range 0..95
        task.reportProgress((int) ((bytes / (float) task.contentLength) * 95));
    }
}

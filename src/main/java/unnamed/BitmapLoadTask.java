/*
 * Turns an image into a saved and uploaded file off the UI thread, then reports the outcome to a
 * listener. doInBackground runs compressImage on a worker thread. compressImage loads the image
 * from a path or decodes it from raw bytes, writes it to a newly generated crop path and uploads
 * that file. onPostExecute then passes the upload's returned name to notifyListener, together with
 * savedPath, which is set in the background step and read afterwards on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class BitmapLoadTask extends AsyncTask {
    private String savedPath, filePath;
    private int size;
    private OnBitmapReadyListener listener;
    private byte[] imageBytes;

    public interface OnBitmapReadyListener {
        public void onImageReady(String cacheName, String filePath);
    }

    public BitmapLoadTask(int size, String filePath, byte[] imageBytes, OnBitmapReadyListener listener) {
        super();
        this.size = size;
        this.filePath = filePath;
        this.listener = listener;
        this.imageBytes = imageBytes;
    }

    /**
     * Returns null when nothing exists at savedPath after the save attempt, or when the upload
     * itself gives null.
     */
    protected String compressImage(Void... params) {
        String cacheName = null;
        savedPath = ObtezoUtils.createCropImagePath();
        Bitmap bitmap = null;
        if (filePath != null) {
            Logger.debug("BitmapTracer", " file_path " + filePath);
            if (filePath.endsWith("_cropped.jpg") || filePath.endsWith("_sc.jpg")) {
                filePath = "file://" + filePath;
            }
            bitmap = ImageLoader.getInstance().loadImageSync(filePath,
                    new ImageSize(BitmapUtil.loadWidth, BitmapUtil.loadWidth));
        } else if (bitmap == null && imageBytes != null) {
            Logger.debug("BitmapTracer", " bitmap lenght " + imageBytes.length);
            bitmap = BitmapUtil.decodeBytes(imageBytes);
            // Decoded bytes are always turned 90 degrees; a path-loaded image is not.
            bitmap = BitmapUtil.rotateBitmap(bitmap, 90);
        }
        if (bitmap != null) {
            try {
                BitmapUtil.saveBitmap(bitmap, savedPath);
                BitmapUtil.deleteFile(filePath);
            } catch (Exception e) {
                Logger.verbose(BitmapLoadTask.class.getSimpleName(), "save compress bitmap " + savedPath + " ERROR " + e);
            } finally {
                // Recycled in finally so the bitmap's memory is freed whether saving succeeded or
                // threw.
                BitmapUtil.recycleBitmap(bitmap);
            }
        }
        // The upload depends on the file being on disk, not on the outcome of the save call.
        if (ObtezoUtils.isExistingFile(savedPath)) {
            cacheName = ConnectionManager.getInstance().whiteBoardUploadImage(savedPath, this.size);
        }
        return cacheName;
    }

    protected void notifyListener(String result) {
        if (this.listener != null) {
            this.listener.onImageReady(result, savedPath);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return compressImage();
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyListener((String)result);
    }
}

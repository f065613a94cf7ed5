/*
 * Uploads a local image file as a multipart POST to the change_user_photo endpoint and, on
 * success, makes the returned photo URL the current user's icon. The caller sets the dialog,
 * progress bar, target view and form field name through setters before execute, and passes the
 * file path as the first parameter. During the upload, UploadProgressListener turns bytes written
 * into progress values through reportProgress, and AsyncTask delivers them to updateProgress on
 * the UI thread. The response body, or null after a non-200 status or any exception, goes to
 * handleUploadResult, which updates UserInfo, the preferences and the bitmap cache and shows the
 * local file in the image view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeUserPhotoTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "ChangeUserPhotoTask";

    private ProgressDialog progressDialog;
    private ImageView imageView;
    private ProgressBar progressBar;
    /**
     * Name of the multipart part that carries the file; it is read only when uploadFile builds the
     * entity, so changing it after execute has no effect on a running upload.
     */
    private String formFieldName = "user_photo";   //files field
    /**
     * Written on the background thread and read later in handleUploadResult to store and display
     * the uploaded image.
     */
    private String filePath;
    /**
     * Total entity size, which UploadProgressListener uses as the divisor when it scales progress.
     */
    long contentLength;

    protected String uploadFile(String... strings) {
        String result = null;
        ConnectionManager cm = ConnectionManager.getInstance();

        // strings[0] is the local file path, not a URL; the later log lines reuse it.
        filePath = strings[0];

        try {
            Logger.debug(TAG, "starting uploading file: " + formFieldName + "file path is : " + filePath + " url : " + ObtezoUtils.SERVER_URL + "/change_user_photo/");
            HttpPost httpPost = new HttpPost(ObtezoUtils.SERVER_URL + "/change_user_photo/");

            MultipartProgressEntity mpEntity = new MultipartProgressEntity(new UploadProgressListener(this));

            File file = new File(filePath);
            // A missing file only changes the logging here; FileBody is still built from it, and
            // any resulting failure surfaces as an exception caught below, which leaves the result
            // null.
            if (file.exists()) {
                Logger.debug(TAG, "file size is " + file.length());
            }
            FileBody fileBody = new FileBody(file);

            mpEntity.addPart(formFieldName, fileBody);
            // Measured after the part is added and before execute, so the listener has the full
            // size when the first bytes are written.
            contentLength = mpEntity.getContentLength();

            DefaultHttpClient client = cm.createHttpClient();
            Logger.debug(TAG, "cookies: " + client.getCookieStore().getCookies().size());
            Logger.debug(TAG, "filePath: " + filePath);
            Logger.debug(TAG, "url: " + strings[0]);
            Logger.debug(TAG, "image name: " + formFieldName);
            httpPost.setEntity(mpEntity);
            HttpResponse response = client.execute(httpPost);
            // Any status other than 200 leaves the result null, and handleUploadResult treats that
            // the same as a failed connection.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                Logger.debug(TAG, "" + response.getStatusLine().getStatusCode());
            } else {
                result = EntityUtils.toString(response.getEntity());
                Logger.debug(TAG, "" + result);
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "uploading file: " + filePath + " to " + strings[0] + e.toString());
        }

        return result;
    }

    // publishProgress is protected, so the upload listener reports through here
    void reportProgress(int progress) {
        publishProgress(progress);
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setProgressBar(ProgressBar bar) {
        this.progressBar = bar;
    }

    /**
     * Shares the imageView field with setImageView; whichever setter is called last decides where
     * the new photo is shown.
     */
    public void setIconView(VView view) {
        this.imageView = view.getIbIcon();
    }

    /* 如果没有实用默认的formFiledName，请在随后调用该方法  */
    public void setFormFieldName(String fieldName) {
        this.formFieldName = fieldName;
    }

    protected void updateProgress(Integer... values) {
        Logger.debug(TAG, "onProgressUpdate, current progress is " + values[0]);
        // The bar is optional; without one, progress values are only logged.
        if (progressBar != null) {
            progressBar.setProgress(values[0]);
        }
    }

    @SuppressLint("NewApi")
    protected void handleUploadResult(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (result == null) {
            //fail to upload image
            Toast.makeText(LeshangxueApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
            Logger.verbose("ChangeUserPhotoTask", "Upload failed");
        } else {
            Logger.debug("ChangeUserPhotoTask", "upload result: " + result);
            try {
                // The response is expected to be a JSON array whose first element carries the
                // status and whose second element is a JSON object string holding user_photo_url.
                int status = StatusDecoder.getFirstStatus(result);
                if (status == 0) {
                    JSONArray jArray = new JSONArray(result);
                    JSONObject entity = new JSONObject(jArray.getString(1));
                    String urlString = entity.getString("user_photo_url");
                    UserInfo.getInstance().iconURL = urlString;

                    // Both keys are written in one commit, so the stored URL and the local path
                    // change together.
                    PrefsManager.getInstance()
                            .setString("ICON_URL", urlString)
                            .setString("ICON_IMAGE_PATH", filePath)
                            .commit();

                    // The bitmap is loaded from the uploaded local file rather than downloaded,
                    // and it is cached under the server URL so later lookups by that URL find it
                    // without a network fetch.
                    if (filePath != null && new File(filePath).exists()) {
                        Bitmap bitmap = BitmapUtil.loadFileImage(filePath);
                        if (bitmap!=null && !bitmap.isRecycled()) {
                            BitmapUtil.cacheBitmap(urlString, bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    } else {
                        Logger.debug(TAG, "file not exist, path is " + filePath);
                    }
                } else {
                    Toast.makeText(LeshangxueApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
                    Logger.info("ChangeUserPhotoTask", "error: code is " + status);
                }
            } catch (Exception e) {
                Logger.verbose(TAG, "onPostExecute, error: " + e.toString());
            }
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return uploadFile(strings);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPostExecute(String result) {
        handleUploadResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... aValues) {
        updateProgress(aValues);
    }
}

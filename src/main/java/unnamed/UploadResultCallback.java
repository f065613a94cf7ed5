/*
 * Handles an image upload result: parses it as a JSON array with the status first and an object
 * second, and counts status 0 with an image_url field as success. On success in the working state
 * it redraws the original image, passes the new URL to the activity and updates the input tip; on
 * failure it shows an upload-failed toast.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadResultCallback implements BitmapLoadTask.OnBitmapReadyListener {
    final WhiteBoardBaseActivity activity;

    public UploadResultCallback(WhiteBoardBaseActivity a) {
        activity = a;
    }

    @Override
    public void onImageReady(String result, String originalSource) {
        Logger.debug("UploadWhiteBoardImage", "" + result);
        // These defaults remain when the result is empty or parsing throws, so both cases fall
        // through to the failure toast.
        String qurl = "";
        boolean success = false;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray rarray = new JSONArray(result);
                String statustext = rarray.getString(0);
                int status = StatusDecoder.getStatus(statustext);
                if (status == 0) {
                    JSONObject jimage = rarray.getJSONObject(1);
                    if (jimage.has("image_url")) {
                        success = true;
                        qurl = jimage.getString("image_url");
                    }
                }

            } catch (Exception e) {
                Logger.debug("UploadWhiteBoardImage", "error, " + e);
            }
        }
        // Progress is dismissed before branching, so it is hidden on both the success and failure
        // paths.
        activity.dismissProgress();
        if (success) {
            // A success that arrives after leaving connectionState 2 or the WorkingFragment is
            // dropped silently, with no toast.
            if (activity.connectionState == 2 && activity.currentFragment != null &&
                    activity.currentFragment instanceof WorkingFragment) {
                ((WorkingFragment) activity.currentFragment).setOrigImage(originalSource, false);
                ((WorkingFragment) activity.currentFragment).drawOrigImage();
                WhiteBoardBaseActivity.notifyImageUploaded(activity,qurl);
                ((WorkingFragment) activity.currentFragment).updateInputTip(qurl);
            }
        } else {
            Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }
}

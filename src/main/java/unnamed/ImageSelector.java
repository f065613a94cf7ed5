/*
 * Starts image capture or album picking from an Activity; results come back in that Activity's
 * onActivityResult under the REQUEST_* codes. Callers either show a dialog whose take-picture and
 * choose-picture buttons share one DialogClickListener, or go straight to CameraActivity. Before
 * each launch a timestamped .jpg path is generated and passed to the overridable onImagePathReady
 * hook, which is how subclasses learn the path. The fromWhere and isAudioSupported fields decide
 * which request code and extras launchCamera uses, so they must be set before the launch.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

import java.io.File;
import java.util.List;

// need use with onActivityResult, better use that as an object in your Activity
public abstract class ImageSelector {

    /**
     * Request codes that the host Activity matches in onActivityResult.
     */
    public static final int REQUEST_HOME_CAPTURE = 12;
    public static final int REQUEST_PICK_IMAGE = 10;
    private static final String TAG = "ImageGenerator";
    public static final int REQUEST_FAVORITE = 196;
    /**
     * Code for where the caller came from. In launchCamera the values 1, 4 and 8 lead to
     * REQUEST_FAVORITE; in startCameraActivity only 2 starts anything.
     */
    private int fromWhere;
    /**
     * Sent to CameraActivity only on the REQUEST_FAVORITE branch of launchCamera.
     */
    private boolean isAudioSupported;

    private String generateImagePath(Context context) {

        // When FileUtils2 gives no image directory, the user sees a toast and null is returned.
        // Otherwise the path is the folder plus the current milliseconds plus .jpg, so two calls
        // in the same millisecond produce the same path.
        String folder = FileUtils2.getImageDir(context);
        if (folder == null) {
            String prompt_info = context.getResources().getString(R.string.sdcard_err_toast);
            Toast.makeText(context, prompt_info, Toast.LENGTH_LONG).show();
            return null;
        }
        String filePath = folder + File.separator +
                System.currentTimeMillis() + ".jpg";
        Logger.debug(TAG, "filePath generated is " + filePath);
        return filePath;
    }

    private void showCustomDialog(Activity acitivity, int layoutID) {
        Dialog d = new Dialog(acitivity, R.style.AppDialog);
        View layout = LayoutInflater.from(acitivity).inflate(layoutID, null);
        d.setContentView(layout);
        // The layout must contain bt_take_picture, bt_chose_picture and bt_cancel; otherwise
        // findViewById returns null and setting a listener throws.
        Button take_pic = (Button) layout.findViewById(R.id.bt_take_picture);
        Button chose_pic = (Button) layout.findViewById(R.id.bt_chose_picture);
        Button cancel = (Button) layout.findViewById(R.id.bt_cancel);
        DialogClickListener clickLis = new DialogClickListener(d, acitivity);
        take_pic.setOnClickListener(clickLis);
        chose_pic.setOnClickListener(clickLis);
        cancel.setOnClickListener(clickLis);
        d.show();
    }

    public static boolean pickFromAlbum(Activity acitivity) {
        // Asks the package manager first, so ACTION_PICK starts only when some activity can handle
        // it. Returns true only when startActivityForResult did not throw. The method is static
        // and leaves fromWhere untouched.
        PackageManager packageManager = acitivity.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI);
        boolean suc = false;
        //查找是否有应用可以response这个intent，否则就会crash
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, 0);
        if (list != null && list.size() > 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI);
            try {
                acitivity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
                suc = true;
            } catch (ActivityNotFoundException e) {
                Logger.verboseWithThrowable(TAG, "selectImageFromAlbum", e);
            }
        } else {
            // With no matching app, the user gets a toast and false is returned.
            ToastUtil2.showLong("没找到相册。。。");
        }
        return suc;
    }

    private void showPickerAlert(final Activity activity) {
        // Wires the buttons exactly as showCustomDialog does, but in an AlertDialog with the fixed
        // dialog_image_picker layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_image_picker, null);
        builder.setView(view);

        final AlertDialog dlg = builder.create();

        Button btnTakePhoto = (Button) view.findViewById(R.id.bt_take_picture);
        Button btnSelectPhoto = (Button) view.findViewById(R.id.bt_chose_picture);
        Button btnCancel = (Button) view.findViewById(R.id.bt_cancel);

        DialogClickListener clickLis = new DialogClickListener(dlg, activity);

        btnTakePhoto.setOnClickListener(clickLis);
        btnSelectPhoto.setOnClickListener(clickLis);
        btnCancel.setOnClickListener(clickLis);

        dlg.show();
    }

    public void launchImagePicker(Activity activity) {
        // Does nothing when no path can be made; otherwise it launches with whatever fromWhere is
        // currently stored.
        String imagePath = generateImagePath(activity);
        if (imagePath == null) return;
        onImagePathReady(imagePath);
        launchCamera(imagePath, activity);
    }

    // can be override by sub classes
    public void onImagePathReady(String imagePath) {
    }

    //布局选着拍照或者读取本地的dialog
    public void openCustomDialog(Activity acitivity, int layoutID) {
        showCustomDialog(acitivity, layoutID);

    }

    public void openCustomDialogFrom(Activity acitivity, int layoutID, int from) {
        // Stores the origin before showing the dialog, so a later take-picture click routes
        // through launchCamera with it.
        this.fromWhere = from;
        showCustomDialog(acitivity, layoutID);

    }

    /**
     * One listener serves all three buttons and keeps the most recently generated path in
     * imagePath.
     */
    class DialogClickListener implements OnClickListener {
        Dialog dialog;
        String imagePath;
        Activity activity;

        public DialogClickListener(Dialog dialog, Activity acitivity) {
            this.dialog = dialog;
            this.activity = acitivity;

        }

        /**
         * 拍照上传的点击监听
         */
        @Override
        public void onClick(View v) {
            // Both action buttons create a path and call onImagePathReady before launching, so the
            // hook always runs before the camera or album opens.
            if (v.getId() == R.id.bt_take_picture) {
                imagePath = generateImagePath(activity);
                if (imagePath != null) {
                    onImagePathReady(imagePath);
                    launchCamera(imagePath, activity);
                }
            } else if (v.getId() == R.id.bt_chose_picture) {
                imagePath = generateImagePath(activity);
                if (imagePath != null) {
                    onImagePathReady(imagePath);
                    pickFromAlbum(activity);
                }
            }


            // Any button, Cancel included, dismisses the dialog, even when no path could be made.
            if (dialog != null) dialog.dismiss();
        }
    }

    public void startCameraActivity(Activity activity, int entrece, int[] id, boolean[] can) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // The field is overwritten even when the value is not 2, which then returns without
        // starting anything.
        fromWhere = entrece;
        intent.putExtra("SOURCE", "home_activity");
        intent.putExtra("ID", id);
        intent.putExtra("CAN", can);
        intent.putExtra("FROM_WHERE", fromWhere);
        Logger.debug(TAG, "fromWhere" + fromWhere);
        //根据参数来决定是哪里跳转来的相机
        if (fromWhere == 2) {
            activity.startActivityForResult(intent, REQUEST_FAVORITE);
            Logger.debug(TAG, "favorite start activity");
        }
    }

    public void startImageFlow(Activity activity, boolean isAudioSupported, int flag) {

        String imagePath = generateImagePath(activity);
        // Both fields are set before the null check, so they stay set even when no path is
        // available.
        this.isAudioSupported = isAudioSupported;
        this.fromWhere = flag;
        if (imagePath == null) return;
        onImagePathReady(imagePath);
        launchCamera(imagePath, activity);

    }

    public void launchCamera(String imagePath, Activity activity) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // Values 1, 8 or 4 send FROM_WHERE and IS_AUDIO_SUPPORTED and use REQUEST_FAVORITE. Every
        // other value, including the default 0, opens with SOURCE home_activity and
        // REQUEST_HOME_CAPTURE.
        if (fromWhere == 1 ||
                fromWhere == 8 ||
                fromWhere == 4) {
            intent.putExtra("FROM_WHERE", fromWhere);
            intent.putExtra("IS_AUDIO_SUPPORTED", isAudioSupported);
            activity.startActivityForResult(intent, REQUEST_FAVORITE);
            Logger.debug(TAG, "flag " + fromWhere);
        } else {
            intent.putExtra("SOURCE", "home_activity");
            activity.startActivityForResult(intent, REQUEST_HOME_CAPTURE);
        }

    }
}

/*
 * Lets the user frame a square of a photo as an avatar and saves it as a JPEG for the caller.
 * onCreate reads the PATH extra and defers loadPicture until the crop view is laid out.
 * loadPicture uses bytes cached in BitmapUtil before the path and adds one cover with id CROP_ID.
 * confirmClick crops by that id, scales, writes the file under the image directory and returns its
 * path in COMPRESSED_PATH. A load failure closes the screen; a save failure keeps it open.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.PictureCropView;

import java.io.File;

import unnamed.BitmapUtil;
import unnamed.FileUtils2;
import unnamed.Logger;
import unnamed.ToastUtil2;

/**
 * 裁剪头像：从CameraActivity拿到照片（缓存的字节或PATH），框选后保存，以RESULT_OK返回COMPRESSED_PATH。
 */
public class ProcessUserPhotoActivity extends BackActionBarActivity {
    private static final String TAG = "ProcessUserPhotoActivity";
    /**
     * Id of the only cover added in loadPicture; confirmClick must use the same id to get the
     * framed area.
     */
    private static final int CROP_ID = 0;
    /**
     * Avatars are stored at most this wide and high.
     */
    private static final int AVATAR_SIZE = 480;

    private PictureCropView cropView;
    private String path;
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_process_user_photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        path = getIntent().getStringExtra("PATH");
        cropView = (PictureCropView) findViewById(R.id.user_photo_crop_view);
        // Posting runs loadPicture after the view has been measured, so its width and height are
        // known when the target size is built.
        cropView.post(new Runnable() {
            @Override
            public void run() {
                loadPicture();
            }
        });
    }

    /**
     * Camera bytes come turned like the preview, so they are turned by 90 as on the question crop
     * screen; a picked file is shown as it is.
     */
    private void loadPicture() {
        ImageSize size = new ImageSize(Math.max(1, cropView.getWidth()), Math.max(1, cropView.getHeight()));
        byte[] data = BitmapUtil.getCachedBytes();
        try {
            if (data != null) {
                Bitmap decoded = BitmapUtil.decodeBytes(data);
                // The cached bytes are cleared once decoded, so a later opening without new bytes
                // falls back to the path.
                BitmapUtil.setCachedBytes((byte[]) null);
                // Height and width are swapped because the picture is turned by 90 degrees: for a
                // 720x1280 view the target is 1280x720, which after the turn matches the view.
                bitmap = BitmapUtil.transformToSize(decoded, new ImageSize(size.getHeight(), size.getWidth()), 90, true);
            } else if (!TextUtils.isEmpty(path)) {
                String uri = path.contains("://") ? path : "file://" + path;
                bitmap = ImageLoader.getInstance().loadImageSync(uri, size);
            }
        } catch (Throwable e) {
            Logger.verbose(TAG, "loading picture " + e);
        }
        // A thrown error and a null result both end here: a toast, and the screen closes with no
        // result.
        if (bitmap == null) {
            ToastUtil2.showLong("编辑图片失败");
            finish();
            return;
        }
        cropView.setImageBitmap(bitmap);
        cropView.addCover(CROP_ID, Color.WHITE, -1);
    }

    /**
     * 重拍
     */
    public void retakeClick(View view) {
        finish();
    }

    public void confirmClick(View view) {
        Bitmap cropped = cropView.getCroppedBitmap(CROP_ID);
        String dir = FileUtils2.getImageDir(this);
        if (cropped == null || dir == null) {
            ToastUtil2.showLong("编辑图片失败");
            return;
        }
        // Each side is capped at AVATAR_SIZE and never above the crop itself: a 1000x600 crop gets
        // bounds 480x480, a 300x200 crop keeps 300x200.
        Bitmap avatar = BitmapUtil.scaleToBounds(cropped, Math.min(AVATAR_SIZE, cropped.getWidth()),
                Math.min(AVATAR_SIZE, cropped.getHeight()));
        String avatarPath = dir + File.separator + "avatar_" + System.currentTimeMillis() + ".jpg";
        try {
            BitmapUtil.saveJpeg(avatar, avatarPath);
        } catch (Exception e) {
            Logger.verbose(TAG, "save avatar, error: " + e);
            ToastUtil2.showLong("保存图片失败");
            return;
        }
        Intent result = new Intent();
        result.putExtra("COMPRESSED_PATH", avatarPath);
        // Only this path sets a result; retakeClick finishes without one.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled only after the screen is gone, since the crop view shows this bitmap until
        // then.
        BitmapUtil.recycleBitmap(bitmap);
        bitmap = null;
    }
}

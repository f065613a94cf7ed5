/*
 * Lets the user frame up to three regions of one photo, one per group, and returns each region as
 * a saved JPEG. onCreate reads the picture source, rotation and which groups are allowed and
 * pre-checked, then defers loadPicture until the crop view is laid out so the bitmap can be sized
 * to it. loadPicture decodes the camera bytes or loads the path, then draws a coloured cover for
 * every checked box, and partClick adds or removes covers as boxes change. confirmClick crops each
 * checked cover, writes it, and returns path, width and height arrays indexed by group.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.PictureCropView;

import java.io.File;

import unnamed.BitmapUtil;
import unnamed.FileUtils2;
import unnamed.Logger;
import unnamed.MultiPartPictureClickListener;
import unnamed.ToastUtil2;

/**
 * 收藏的三段裁剪：一张照片上最多框出题目、答案、总结三块（组里已满三张的不能再加）。
 * 入参 PATH、ORIENTATION、ID（要添加的那一组）、CAN（哪些组还能加）；
 * 以RESULT_OK返回三组的 COMPRESSED_PATH（没框的为""）、WIDTHS、HEIGHTS。
 */
public class ProcessPictrueMultiPartActivity extends BackActionBarActivity {
    private static final String TAG = "ProcessPictrueMultiPartActivity";
    /**
     * Index i means the same group everywhere: box i, colour i, cover id i and slot i of the
     * result arrays.
     */
    private static final int PARTS = 3;
    private static final int[] PART_COLORS = new int[]{R.color.tsmcRed, R.color.tsmcBlack, R.color.tsmcGreen};
    private static final int[] PART_BOXES = new int[]{R.id.multi_part_question, R.id.multi_part_answer,
            R.id.multi_part_summary};

    private PictureCropView cropImageView;
    private final CheckBox[] partBoxes = new CheckBox[PARTS];
    /**
     * Whether each group may still take a picture; all true unless a CAN extra with at least three
     * entries replaces the array.
     */
    private boolean[] can = new boolean[]{true, true, true};
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_process_multi_part;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        final String path = intent.getStringExtra("PATH");
        final int orientation = intent.getIntExtra("ORIENTATION", 0);
        // Camera bytes are parked only by CameraActivity, which also says where it came from; a
        // picture picked by the note editor comes by path alone.
        final byte[] data = intent.hasExtra(CameraActivity.FROM_WHERE_KEY) ? BitmapUtil.getCachedBytes() : null;
        int[] ids = intent.getIntArrayExtra("ID");
        boolean[] canExtra = intent.getBooleanArrayExtra("CAN");
        if (canExtra != null && canExtra.length >= PARTS) {
            can = canExtra;
        }

        cropImageView = (PictureCropView) findViewById(R.id.multi_part_crop_view);
        // The view is turned back by the capture orientation: 90 becomes 270, and 0 stays 0
        // because of the modulo.
        cropImageView.applyRotation((360 - orientation) % 360);
        for (int i = 0; i < PARTS; i++) {
            partBoxes[i] = (CheckBox) findViewById(PART_BOXES[i]);
            partBoxes[i].setEnabled(can[i]);
            // A box starts checked only when its group is allowed and ID holds the box's own index
            // at that slot; for example, ID {0, 5, 2} checks boxes 0 and 2.
            partBoxes[i].setChecked(can[i] && ids != null && ids.length > i && ids[i] == i);
        }
        ((Button) findViewById(R.id.multi_part_rotate)).setOnClickListener(new MultiPartPictureClickListener(this));

        // Posted so it runs after layout, when getWidth and getHeight are no longer 0.
        cropImageView.post(new Runnable() {
            @Override
            public void run() {
                loadPicture(path, data);
            }
        });
    }

    private void loadPicture(String path, byte[] data) {
        // Clamped to at least 1 so the target size is never zero even if the view has no size.
        ImageSize size = new ImageSize(Math.max(1, cropImageView.getWidth()), Math.max(1, cropImageView.getHeight()));
        try {
            if (data != null) {
                Bitmap decoded = BitmapUtil.decodeBytes(data);
                // The shared byte cache is cleared as soon as the bytes are decoded, so it no
                // longer holds them.
                BitmapUtil.setCachedBytes((byte[]) null);
                // Width and height are swapped because the decoded bytes are turned by 90 degrees
                // on the way to the view's size.
                bitmap = BitmapUtil.transformToSize(decoded, new ImageSize(size.getHeight(), size.getWidth()), 90, true);
            } else if (!TextUtils.isEmpty(path)) {
                String uri = path.contains("://") ? path : "file://" + path;
                bitmap = ImageLoader.getInstance().loadImageSync(uri, size);
            }
        } catch (Throwable e) {
            Logger.verbose(TAG, "loading picture " + e);
        }
        if (bitmap == null) {
            ToastUtil2.showLong("编辑图片失败");
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
        // Covers for the boxes checked in onCreate are added only after the bitmap is set on the
        // view.
        for (int i = 0; i < PARTS; i++) {
            if (partBoxes[i].isChecked()) {
                cropImageView.addCover(i, getResources().getColor(PART_COLORS[i]), i);
            }
        }
    }

    /**
     * 勾选或取消一组：勾上时在照片上加它的框。
     */
    public void partClick(View view) {
        for (int i = 0; i < PARTS; i++) {
            // Only the clicked box is acted on, and its new checked state decides whether its
            // cover is added or removed.
            if (view.getId() == PART_BOXES[i]) {
                if (partBoxes[i].isChecked()) {
                    cropImageView.addCover(i, getResources().getColor(PART_COLORS[i]), i);
                } else {
                    cropImageView.removeCover(i);
                }
            }
        }
    }

    /**
     * 重拍
     */
    public void retakeClick(View view) {
        finish();
    }

    public void confirmClick(View view) {
        // Unchecked or uncropped groups keep "" with width and height 0, which is how callers can
        // tell them apart.
        String[] paths = new String[]{"", "", ""};
        int[] widths = new int[PARTS];
        int[] heights = new int[PARTS];
        String dir = FileUtils2.getImageDir(this);
        if (dir == null) {
            ToastUtil2.showLong("存储不可用");
            return;
        }
        // One timestamp for all parts, so the files of one confirm are named time_0.jpg,
        // time_1.jpg and time_2.jpg.
        long time = System.currentTimeMillis();
        boolean any = false;
        for (int i = 0; i < PARTS; i++) {
            if (!partBoxes[i].isChecked()) {
                continue;
            }
            Bitmap part = cropImageView.getCroppedBitmap(i);
            if (part == null) {
                continue;
            }
            String partPath = dir + File.separator + time + "_" + i + ".jpg";
            try {
                BitmapUtil.saveJpeg(part, partPath);
                paths[i] = partPath;
                widths[i] = part.getWidth();
                heights[i] = part.getHeight();
                any = true;
            } catch (Exception e) {
                Logger.verbose(TAG, "save part " + i + ", error: " + e);
            } finally {
                // The crop may return the loaded bitmap itself; that one is kept for the view and
                // recycled in onDestroy.
                if (part != cropImageView.getImageBitmap()) {
                    part.recycle();
                }
            }
        }
        // If nothing was saved (no box checked, or every crop or write failed), the screen stays
        // open.
        if (!any) {
            ToastUtil2.showShort("请至少框选一块");
            return;
        }
        Intent result = new Intent();
        result.putExtra("COMPRESSED_PATH", paths);
        result.putExtra("WIDTHS", widths);
        result.putExtra("HEIGHTS", heights);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loaded bitmap is released only here, after any crops have been taken from it.
        BitmapUtil.recycleBitmap(bitmap);
        bitmap = null;
    }

    public static PictureCropView getCropImageView(ProcessPictrueMultiPartActivity activity) {
        return activity.cropImageView;
    }
}

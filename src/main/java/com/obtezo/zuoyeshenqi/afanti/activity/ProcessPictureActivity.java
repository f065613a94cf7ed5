/*
 * Crops a single photo and routes the result by where the camera was opened from. onCreate reads
 * the path, source, orientation and audio flag, takes the cached camera bytes, adds one white crop
 * cover and posts PictureScaleRunnable on the crop view. Helper runnables and listeners reach
 * private state only through the static accessors at the end. finishWithResult, reached through
 * finishActivity, saves the crop and then routes it. A reply picture goes through
 * AudioEditActivity, a retake or whiteboard picture is returned directly, and any other source is
 * stored and submitted as a new search question before returning. originalBitmap is owned here and
 * recycled in onDestroy.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.PictureCropView;

import java.io.File;

import unnamed.AnalyticsUtils;
import unnamed.BitmapUtil;
import unnamed.ExerciseRecordDao;
import unnamed.FileUtils2;
import unnamed.ImageSearchSubmitter;
import unnamed.Logger;
import unnamed.PictureLayoutRunnable;
import unnamed.PictureScaleRunnable;
import unnamed.PrefsManager;
import unnamed.ProcessPictureConditionalSubmitListener;
import unnamed.ProcessPictureResetClickListener;
import unnamed.ProcessPictureRefreshRunnable;
import unnamed.ProcessPictureSubmitClickListener;
import unnamed.QuestionCache;
import unnamed.ToastUtil2;

/**
 * 裁剪拍好的照片：照片来自CameraActivity缓存的字节或PATH。确定后保存裁剪的图片，
 * 首页拍照搜题时提交题目并打开答案页，其他来源把COMPRESSED_PATH返回给调用者（回复时先去录语音）。
 * 总以RESULT_OK结束，CameraActivity才会把结果转给打开相机的界面。
 */
public class ProcessPictureActivity extends BackActionBarActivity {
    private static final String TAG = "ProcessPictureActivity";
    /**
     * Preference key that keeps the crop guide hidden once saveGuideShown has stored true.
     */
    private static final String GUIDE_SHOWN_KEY = "PROCESS_PICTURE_GUIDE_SHOWN";
    /**
     * Id of the single crop cover; saveCroppedImage crops by the same id.
     */
    private static final int CROP_ID = 0;
    /**
     * Request code for AudioEditActivity; only a RESULT_OK from it is passed on to the caller.
     */
    private static final int REQUEST_AUDIO = 0x41;
    /**
     * Answer page opened from a fresh search, see QuestionDetailListAdapter's sourceType 17.
     */
    private static final int FROM_SEARCH = 17;

    private String path;
    /**
     * Source of the camera session; finishWithResult switches on it to choose the ending.
     */
    private int fromWhere = CameraActivity.SOURCE_DEFAULT;
    private int orientation = 0;
    /**
     * Passed unchanged to AudioEditActivity for reply pictures.
     */
    private boolean audioSupported = true;
    /**
     * Camera bytes from the shared cache, read in onCreate whatever the source; helpers get them
     * through getImageData.
     */
    private byte[] imageData;
    private Bitmap originalBitmap;
    private PictureCropView cropView;
    private TextView hintText;
    private Button confirmButton;
    private View guideView;
    private Button guideButton;
    /**
     * Four floats of scratch state for the helper classes; this class only hands the array out.
     */
    private final float[] previousCoordinates = new float[4];
    /**
     * Set once the crop hint has been shown; helpers read it through isHintShown.
     */
    private boolean hintShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_process_picture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        path = intent.getStringExtra("PATH");
        fromWhere = intent.getIntExtra(CameraActivity.FROM_WHERE_KEY, CameraActivity.SOURCE_DEFAULT);
        orientation = intent.getIntExtra("ORIENTATION", 0);
        audioSupported = intent.getBooleanExtra("IS_AUDIO_SUPPORTED", true);
        imageData = BitmapUtil.getCachedBytes();

        cropView = (PictureCropView) findViewById(R.id.process_crop_view);
        hintText = (TextView) findViewById(R.id.process_crop_hint);
        confirmButton = (Button) findViewById(R.id.process_btn_confirm);
        guideView = findViewById(R.id.process_crop_guide);
        guideButton = (Button) findViewById(R.id.process_guide_ok);
        hintText.setVisibility(View.INVISIBLE);
        // The guide shows until saveGuideShown has stored the flag, so only on first use.
        guideView.setVisibility(PrefsManager.getInstance().getBoolean(GUIDE_SHOWN_KEY, false) ? View.GONE : View.VISIBLE);

        // One crop window, placed in the middle once the picture is shown; the picture is decoded
        // once the crop view has its size.
        cropView.addCover(CROP_ID, Color.WHITE, -1);
        cropView.post(new PictureScaleRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled voice step leaves this screen open so the user can confirm again. On
        // RESULT_OK, the audio screen's intent is passed on as this screen's result.
        if (requestCode == REQUEST_AUDIO && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only after any crop has been saved from it.
        BitmapUtil.recycleBitmap(originalBitmap);
        originalBitmap = null;
    }

    /**
     * 重拍
     */
    public void retakeClick(View view) {
        finish();
    }

    private void bindClickListeners() {
        // Not bound in onCreate; bindClickListenersFor wires these later, and until then the
        // buttons have no listener from this class.
        confirmButton.setOnClickListener(new ProcessPictureSubmitClickListener(this));
        // A tap on the guide dismisses it for good; its own confirm button also submits once the
        // picture is ready.
        guideView.setOnClickListener(new ProcessPictureResetClickListener(this));
        guideButton.setOnClickListener(new ProcessPictureConditionalSubmitListener(this));
    }

    /**
     * Turns the confirm button and the hint the way the phone is held; the hint is placed after
     * layout, bottomMargin above the bottom, or offset from the centre when the phone is turned.
     */
    private void rotateControls(int bottomMargin, int offset) {
        // Confirm is turned opposite to the capture angle; for example, 90 gives 270.
        confirmButton.setRotation(getReverseRotation(orientation));
        // Positioning waits for layout because the hint's size is unknown until then.
        hintText.post(new PictureLayoutRunnable(this, bottomMargin, offset));
    }

    private void showCropHint() {
        hintText.setVisibility(View.VISIBLE);
        hintShown = true;
        // The refresh is queued on the crop view, so it runs after the hint's visibility change.
        cropView.post(new ProcessPictureRefreshRunnable(this));
    }

    private void hideGuide() {
        guideView.setVisibility(View.GONE);
    }

    /**
     * Remembers that the crop guide was read, so it does not show again.
     */
    private void saveGuideShown() {
        PrefsManager.getInstance().setBoolean(GUIDE_SHOWN_KEY, true).commit();
    }

    /**
     * A phone held at 90 degrees shows its controls turned by 270, and the other way round.
     */
    private int getReverseRotation(int orientation) {
        // The modulo keeps 0 at 0 instead of 360; 90 maps to 270 and 270 maps to 90.
        return (360 - orientation) % 360;
    }

    private String saveCroppedImage() {
        // A null crop is reported as an edit failure and the screen stays open.
        Bitmap cropped = cropView.getCroppedBitmap(CROP_ID);
        if (cropped == null) {
            ToastUtil2.showLong("编辑图片失败");
            return null;
        }
        String dir = FileUtils2.getImageDir(this);
        if (dir == null) {
            ToastUtil2.showLong("存储不可用");
            return null;
        }
        // The millisecond timestamp gives each confirm a new file name.
        String compressedPath = dir + File.separator + System.currentTimeMillis() + ".jpg";
        try {
            BitmapUtil.saveJpeg(cropped, compressedPath);
        } catch (Exception e) {
            Logger.verbose(TAG, "save cropped image, error: " + e);
            ToastUtil2.showLong("保存图片失败");
            return null;
        } finally {
            // The crop may be the original bitmap itself; that one is left for onDestroy to
            // recycle.
            if (cropped != originalBitmap) {
                cropped.recycle();
            }
        }
        // Reached only after a successful write; a failed save returns before deleteScaledCopy is
        // called for path.
        BitmapUtil.deleteScaledCopy(path);
        return compressedPath;
    }

    /**
     * Stores the new question as uploading, starts its upload and opens its answer page, which
     * shows the progress.
     */
    private void submitQuestion(String imagePath) {
        Question question = new Question(imagePath, System.currentTimeMillis(), 0, imagePath, -2);
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(this, "video_storage", UserInfo.getInstance().userID);
        // The order is insert, register with QuestionCache, then start, so the question is stored
        // locally before any upload work begins.
        dao.insertQuestion(question);
        ImageSearchSubmitter submitter = new ImageSearchSubmitter(question);
        QuestionCache.addUploadQuestion(question, submitter);
        submitter.start();
        AnalyticsUtils.trackEvent("submit_question", this);

        Intent detail = new Intent(this, QuestionDetailActivity.class);
        detail.putExtra("QUESTION", question);
        detail.putExtra(CameraActivity.FROM_WHERE_KEY, FROM_SEARCH);
        startActivity(detail);
    }

    private void finishWithResult() {
        // A failed save has already shown a toast; the screen stays open and no result is set.
        String compressedPath = saveCroppedImage();
        if (compressedPath == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("COMPRESSED_PATH", compressedPath);
        switch (fromWhere) {
            case CameraActivity.SOURCE_SINGLE:
                // A picture for a reply may get a voice note before it goes back.
                Intent audio = new Intent(this, AudioEditActivity.class);
                audio.putExtra("COMPRESSED_PATH", compressedPath);
                audio.putExtra("IS_AUDIO_SUPPORTED", audioSupported);
                startActivityForResult(audio, REQUEST_AUDIO);
                // No result is set here; onActivityResult sets it when the audio screen returns
                // RESULT_OK.
                return;
            case CameraActivity.SOURCE_RETAKE:
            case CameraActivity.SOURCE_WHITEBOARD:
                // Retake and whiteboard pictures only return the path to the caller.
                break;
            default:
                // Every other source, the default included, submits a search and also returns the
                // path.
                submitQuestion(compressedPath);
                break;
        }
        // Every path that reaches this point ends with RESULT_OK, carrying COMPRESSED_PATH.
        setResult(RESULT_OK, result);
        finish();
    }

    // Accessors used by the runnable and listener classes.

    public static float[] getPreviousCoordinates(ProcessPictureActivity activity) {
        // Returns the array itself, so helpers write into the shared four-slot buffer.
        return activity.previousCoordinates;
    }

    public static TextView getHintText(ProcessPictureActivity activity) {
        return activity.hintText;
    }

    public static int getOrientation(ProcessPictureActivity activity) {
        return activity.orientation;
    }

    public static int getReverseRotation(ProcessPictureActivity activity, int orientation) {
        return activity.getReverseRotation(orientation);
    }

    public static PictureCropView getCropView(ProcessPictureActivity activity) {
        return activity.cropView;
    }

    public static Context getContext(ProcessPictureActivity activity) {
        return activity;
    }

    public static byte[] getImageData(ProcessPictureActivity activity) {
        return activity.imageData;
    }

    public static Bitmap getOriginalBitmap(ProcessPictureActivity activity) {
        return activity.originalBitmap;
    }

    /**
     * Returns the bitmap so a caller can assign and use it in one expression; it becomes the
     * bitmap recycled in onDestroy.
     */
    public static Bitmap setOriginalBitmap(ProcessPictureActivity activity, Bitmap bitmap) {
        activity.originalBitmap = bitmap;
        return bitmap;
    }

    public static String getPath(ProcessPictureActivity activity) {
        return activity.path;
    }

    /**
     * Replaces path, which later decides what saveCroppedImage passes to deleteScaledCopy.
     */
    public static String setPath(ProcessPictureActivity activity, String path) {
        activity.path = path;
        return path;
    }

    public static Button getConfirmButton(ProcessPictureActivity activity) {
        return activity.confirmButton;
    }

    public static void rotateControlsFor(ProcessPictureActivity activity, int bottomMargin, int offset) {
        activity.rotateControls(bottomMargin, offset);
    }

    public static void triggerCropHint(ProcessPictureActivity activity) {
        activity.showCropHint();
    }

    public static void bindClickListenersFor(ProcessPictureActivity activity) {
        activity.bindClickListeners();
    }

    public static void triggerHideGuide(ProcessPictureActivity activity) {
        activity.hideGuide();
    }

    public static boolean isHintShown(ProcessPictureActivity activity) {
        return activity.hintShown;
    }

    public static int getFromWhere(ProcessPictureActivity activity) {
        return activity.fromWhere;
    }

    /**
     * Entry point for confirm; runs the save and routing in finishWithResult.
     */
    public static void finishActivity(ProcessPictureActivity activity) {
        activity.finishWithResult();
    }

    /**
     * Stores only the guide-shown flag; it saves no picture.
     */
    public static void triggerSave(ProcessPictureActivity activity) {
        activity.saveGuideShown();
    }
}

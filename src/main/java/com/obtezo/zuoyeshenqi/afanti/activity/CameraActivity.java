/*
 * Runs the in-app camera screen: a SurfaceView preview driven by a PhotoModule, an album picker,
 * and a fallback to the system camera app. Album and system-camera results reach
 * handleCapturedImage, which is also exposed through a static accessor. That method routes the
 * image, according to the fromWhere source code taken from the launching intent, to a processing
 * activity; an OK result from that activity is copied to the caller before this screen finishes.
 * Binding the preview depends on the surface callbacks and the surfaceReady flag. onPause and
 * onResume release and rebind the camera, except around a return from an external picker or
 * camera, which returningFromExternal marks. In non-direct sources, an orientation listener posts
 * rotation messages to a handler, and a first-use intro inflated from a ViewStub is animated until
 * a stored flag turns it off.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;
import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;
import com.obtezo.zuoyeshenqi.afanti.view.FlashTorchView;
import com.obtezo.zuoyeshenqi.afanti.view.RotateLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsUtils;
import unnamed.CourseFlag;
import unnamed.CameraControls;
import unnamed.RotatedPhotoModule;
import unnamed.PhotoModule;
import unnamed.FinishEvent;
import unnamed.ConnectionManager;
import unnamed.BitmapUtil;
import unnamed.ImageSelector;
import unnamed.Logger;
import unnamed.FileUtils2;
import unnamed.PrefsManager;
import unnamed.ToastUtil2;
import unnamed.TouchFeedbackHelper;
import unnamed.CameraExitClickListener;
import unnamed.CameraPictureCallback;
import unnamed.CameraReadyCallback;
import unnamed.CameraPickClickListener;
import unnamed.CameraFlipEndListener;
import unnamed.CameraFlipStartListener;
import unnamed.CameraRotateAnimationListener;
import unnamed.CameraRotationHandler;
import unnamed.CameraAngleAnimationListener;

/**
 * Implements SurfaceHolder.Callback itself, so this same instance is added to and removed from the
 * preview holder in onResume, onPause and releaseCamera.
 */
public class CameraActivity extends BackActionBarActivity implements SurfaceHolder.Callback {
    /**
     * Intent extra key holding one of the SOURCE_ codes; it is read in onCreate, saved with
     * instance state and forwarded by createProcessIntent.
     */
    public final static String FROM_WHERE_KEY = "FROM_WHERE";
    /**
     * 表示图片来源
     */
    public final static int SOURCE_DEFAULT = 0;
    /**
     * SOURCE_SINGLE, SOURCE_USER_PHOTO and SOURCE_RETAKE put onCreate into direct mode: no intro,
     * rotating layout or orientation listener is set up, and the capture and mode buttons are
     * shown instead of the hint.
     */
    public final static int SOURCE_SINGLE = 1;
    public final static int SOURCE_MULTI = 2;
    public final static int SOURCE_USER_PHOTO = 4;
    public final static int SOURCE_RETAKE = 8;
    /**
     * Never shows the intro, and in handleCapturedImage it can return the path straight to the
     * caller instead of opening a processing screen, depending on a stored preference.
     */
    public final static int SOURCE_WHITEBOARD = 11; // 白板批改
    /**
     * SOURCE_MAIN sets up the shortcut helper in onCreate; it and SOURCE_SHORTCUT send Back to
     * MainActivity instead of the previous screen.
     */
    public final static int SOURCE_MAIN = 13;
    public final static int SOURCE_SHORTCUT = 14;
    public final static int SOURCE_LEGACY = 15;
    /**
     * 启动process界面随意一个image
     */
    public final static int REQUEST_PROCESS = 196;
    private static final String TAG = "Camera activity";
    /**
     * Message code posted by postOrientation, with the target angle boxed in obj.
     */
    private static final int MSG_ROTATE = 1;
    /**
     * An OK result reprocesses the file at processImagePath; any other result closes this screen.
     */
    private static final int REQUEST_SYS_CAMERA = 19;
    /**
     * Static, so it is shared by every instance; onResume clears it only in non-direct mode.
     */
    public static boolean sCameraBusy = false;
    /**
     * Static intro animation step, reset to 0 by initIntroAnimations and changed through
     * setIntroState.
     */
    private static int sIntroState = 0;
    private CameraControls cameraConfig;
    /**
     * Camera meta
     */
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private PhotoModule cameraController;
    /**
     * Target file for the system camera, or after an album pick the returned URI string; it is
     * saved and restored with instance state so a recreated activity can still find it.
     */
    private String processImagePath = null;
    private String processImageName = null;
    /** surfaceCreated 被回调标记 */
    private boolean surfaceReady;
    /**
     * Set when an album or system-camera result is handled. The onResume that follows skips
     * rebinding the preview, and the next onPause clears the flag.
     */
    private boolean returningFromExternal;
    private int fromWhere = SOURCE_DEFAULT;
    private boolean isAudioSupported = true;
    /**
     * 看用户选择拍摄 or 上传图片
     */
    private boolean pickedFromAlbum = false;
    /**
     * True for the SINGLE, USER_PHOTO and RETAKE sources; in that mode rotateLayout, introStub,
     * flashToggle and orientationListener are never assigned and stay null.
     */
    private boolean isDirectMode = false;
    /**
     * 处理相机角度变换
     */
    private CameraOrientationListener orientationListener;
    /**
     * Written and read only through the static accessors.
     */
    private int pendingRotation = 0;
    /**
     * Greenhorn
     */
    private RotateLayout introGuide;
    /**
     * Inflated by setIntroVisible(true) when the stored flag is nonzero; after inflation, its
     * setVisibility applies to the inflated intro layout.
     */
    private ViewStub introStub;
    private RotateLayout rotateLayout;
    private ImageView introIcon;
    private ImageView introIconTwo;
    private ImageView focusRingIcon;
    private FlashTorchView flashTorch;
    private ImageView guideArrowIcon;
    private ImageView guideCircleIcon;
    private AlphaAnimation focusAnim;
    private RotateAnimation rotateOutAnim;
    private RotateAnimation rotateInAnim;
    private AlphaAnimation introFadeIn;
    private TextView hintText;
    private AlphaAnimation hideFadeOut;
    private AlphaAnimation hideFadeIn;
    private ImageView albumButton;
    private ImageView captureButton;
    private CheckBox flashToggle;
    private CheckBox torchCheck;
    private CameraOverlay cameraOverlay;
    private ImageView modeButton;
    /**
     * Duration in milliseconds of each control rotation in rotateViews.
     */
    private long rotateDuration = 200;
    /**
     * -2 means no orientation reading yet. The listener compares each new band against this value,
     * and onResume and the album result map any negative value to 0.
     */
    public int lastOrientation = -2;
    /**
     * Receives MSG_ROTATE messages from postOrientation and holds this activity for the rotation
     * work.
     */
    Handler messageHandler = new CameraRotationHandler(this);
    /**
     * Created only when the source is SOURCE_MAIN.
     */
    private CourseFlag shortcutHelper;

    public static int getFromWhere(CameraActivity activity) {
        return activity.fromWhere;
    }

    public static int setPendingRotation(CameraActivity activity, int rotation) {
        return activity.pendingRotation = rotation;
    }

    // Accessors used by the listener and handler classes
    public static void callRotateViews(CameraActivity activity, float fromDegrees, float toDegrees) {
        activity.rotateViews(fromDegrees, toDegrees);
    }

    public static void callHandleCapturedImage(CameraActivity activity, String imagePath, byte[] data,
                                               int orientation) {
        activity.handleCapturedImage(imagePath, data, orientation);
    }

    public static boolean callLaunchSystemCamera(CameraActivity activity) {
        return activity.launchSystemCamera();
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static int setIntroState(int state) {
        sIntroState = state;
        return state;
    }

    public static AlphaAnimation getFocusAnim(CameraActivity activity) {
        return activity.focusAnim;
    }

    public static void callFadeOutHint(CameraActivity activity, int newOrientation) {
        activity.fadeOutHint(newOrientation);
    }

    public static ImageView getGuideArrowIcon(CameraActivity activity) {
        return activity.guideArrowIcon;
    }

    public static AlphaAnimation getIntroFadeIn(CameraActivity activity) {
        return activity.introFadeIn;
    }

    public static ImageView getGuideCircleIcon(CameraActivity activity) {
        return activity.guideCircleIcon;
    }

    public static RotateLayout getIntroGuide(CameraActivity activity) {
        return activity.introGuide;
    }

    public static ImageView getIntroIcon(CameraActivity activity) {
        return activity.introIcon;
    }

    public static ImageView getFocusRingIcon(CameraActivity activity) {
        return activity.focusRingIcon;
    }

    public static int getPendingRotation(CameraActivity activity) {
        return activity.pendingRotation;
    }

    public static RotateAnimation getRotateOutAnim(CameraActivity activity) {
        return activity.rotateOutAnim;
    }

    public static ImageView getIntroIconTwo(CameraActivity activity) {
        return activity.introIconTwo;
    }

    public static RotateAnimation getRotateInAnim(CameraActivity activity) {
        return activity.rotateInAnim;
    }

    public static RotateLayout getRotateLayout(CameraActivity activity) {
        return activity.rotateLayout;
    }

    public static AlphaAnimation getHideFadeIn(CameraActivity activity) {
        return activity.hideFadeIn;
    }

    public static TextView getHintText(CameraActivity activity) {
        return activity.hintText;
    }

    public static int getIntroState() {
        return sIntroState;
    }

    /**
     * The image bytes travel through BitmapUtil's static cache rather than as an intent extra;
     * only the path and fromWhere go in the intent. Bytes may be null for album and system-camera
     * results.
     */
    private Intent createProcessIntent(Class<?> cls, String imagePath,
                                       byte[] data) {
        BitmapUtil.setCachedBytes(data);
        Intent intent = new Intent(this, cls);
        intent.putExtra("PATH", imagePath);
        intent.putExtra(FROM_WHERE_KEY, fromWhere);
        return intent;
    }

    /**
     * 处理在CameraActivity界面旋转各组件的操作
     */
    private void rotateViews(float fromDegrees, float toDegrees) {
        // Only these four controls turn; torchCheck sits inside flashTorch, which is expanded
        // afterwards rather than rotated.
        List<View> viewList = new ArrayList<>();
        viewList.add(captureButton);
        viewList.add(modeButton);
        viewList.add(albumButton);
        viewList.add(torchCheck);
        for (View view : viewList) {
            // With a single value, ObjectAnimator starts from the view's current rotation, so each
            // turn animates from wherever the last one stopped.
            ObjectAnimator flashAni = ObjectAnimator.ofFloat(view, "rotation",
                    new float[]{toDegrees});
            flashAni.setDuration(rotateDuration);
            flashAni.start();
        }
        flashTorch.expand();
        if (introGuide != null) {
            Logger.debug(TAG, "Rotate fl guide");
            // The guide counter-rotates: toDegrees 90 gives angle 270, toDegrees 270 gives 90, and
            // toDegrees 0 gives 360.
            introGuide.setAngle(360 - (int) toDegrees);
        }
        Logger.debug(TAG, "Rotate. from degrees " + fromDegrees
                + " to degrees " + toDegrees);
    }


    /*
    处理camera拍照后返回的事件
     */
    private void handleCapturedImage(String imagePath, byte[] data, int orientation) {
        // Only a missing path together with missing bytes is an error; album and system-camera
        // results pass a path with null bytes.
        if (imagePath == null && data == null) {
            ToastUtil2.showShort("图片路径为空或者相机故障");
        } else {
            Logger.debug("BitmapTracer", "Come from where " + fromWhere);
            Intent intent;
            switch (fromWhere) {
                case SOURCE_SINGLE:
                    intent = createProcessIntent(ProcessPictureActivity.class, imagePath, data);
                    intent.putExtra("IS_AUDIO_SUPPORTED", isAudioSupported);
                    startActivityForResult(intent, REQUEST_PROCESS);
                    break;
                case SOURCE_USER_PHOTO:
                    startActivityForResult(
                            createProcessIntent(ProcessUserPhotoActivity.class,
                                    imagePath, data), REQUEST_PROCESS);
                    break;
                case SOURCE_RETAKE:
                    startActivityForResult(
                            createProcessIntent(ProcessPictureActivity.class,
                                    imagePath, data), REQUEST_PROCESS);
                    break;
                case SOURCE_MULTI:
                    intent = createProcessIntent(ProcessPictrueMultiPartActivity.class, imagePath, data);
                    intent.putExtra("ORIENTATION", orientation);
                    intent.putExtra("ID", getIntent().getIntArrayExtra("ID"));
                    intent.putExtra("CAN", getIntent().getBooleanArrayExtra("CAN"));
                    startActivityForResult(intent, REQUEST_PROCESS);
                    break;
                // With the preference at 0, the path goes straight back to the caller with the
                // bytes cached in BitmapUtil. With any other value, this case has no break outside
                // the if, so control falls into default and opens ProcessPictureActivity.
                case SOURCE_WHITEBOARD:
                    if (0 == PrefsManager.getInstance().getInt("whiteboard_is_show_crop_picture", 0)) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("COMPRESSED_PATH", imagePath);
                        BitmapUtil.setCachedBytes(data);
                        setResult(RESULT_OK, resultIntent);
                        // The camera is released before finish so the preview callback is detached
                        // at once.
                        releaseCamera(true);
                        finish();
                        break;
                    }
                // Covers SOURCE_DEFAULT, SOURCE_MAIN, SOURCE_SHORTCUT, SOURCE_LEGACY, any unknown
                // value, and whiteboard with the preference set.
                default:
                    intent = createProcessIntent(ProcessPictureActivity.class,
                            imagePath, data);
                    intent.putExtra("ORIENTATION", orientation);
                    startActivityForResult(intent, REQUEST_PROCESS);
                    // After an album pick, RESULT_OK is set now, so it is already in place if
                    // processing is cancelled and this screen is later left.
                    if (pickedFromAlbum) {
                        setResult(RESULT_OK);
                    }
            }
            // Zero animation resources suppress the transition for the launch or finish above.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 调用android system 相机
     */
    private boolean launchSystemCamera() {
        boolean ret = false;
        PackageManager pm = getPackageManager();
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds plus an _sc suffix, which keeps each
        // system-camera shot in its own file.
        processImageName = System.currentTimeMillis() + "_sc" + ".jpg";
        processImagePath = FileUtils2
                .getStorageDir(LeshangxueApplication.getInstance())
                + File.separator
                + processImageName;
        // A path inside this app's private data directory cannot be written by another app, so the
        // system camera is pointed at the public DCIM directory with the same file name instead.
        if (processImagePath.startsWith("/data/data/com.obtezo.zuoyeshenqi.afanti/")) {
            processImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + processImageName;
        }
        if (processImagePath == null) {
            ToastUtil2.showLong("文件路径获取失败,请检查SD卡");
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(processImagePath)));
            // Handlers are checked first, so a device without a camera app gets a toast instead of
            // a failed launch. The method returns true only when the camera was actually started.
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                startActivityForResult(intent, REQUEST_SYS_CAMERA);
                ret = true;
            } else {
                ToastUtil2.showLong("开启相机失败，请检查权限");
            }
        }
        return ret;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    /**
     * 跳过一次第一次使用的界面提示
     */
    public void setCameraToastFlag(int flag) {
        // commit writes the preference synchronously, so getCameraToastFlag sees the new value
        // right away.
        PrefsManager.getInstance().setInt("SHOW_TOAST_CAMERA_FLAG", flag).commit();
    }

    /**
     * 界面初始化时先显示简单提示
     */
    public void setIntroVisible(boolean show) {
        // A stored flag of 0 makes both showing and hiding do nothing. The default of 1 keeps the
        // intro enabled until cameraToastBtn2Click writes 0.
        if (getCameraToastFlag() != 0) {
            if (show) {
                // Making the stub visible inflates it, after which the intro root can be found by
                // id; initIntroAnimations needs introGuide to be set here.
                introStub.setVisibility(View.VISIBLE);
                introGuide = (RotateLayout) findViewById(R.id.hint_control_layout);
                initIntroAnimations();
                AnalyticsUtils.trackEvent("show_camera_introduction", this);
            } else {
                if (introGuide != null) {
                    if (introGuide.getVisibility() == View.VISIBLE) {
                        introGuide.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 简单的camera图标提示control
     */
    public void setControlsVisible(boolean show) {
        if (show) {
            // In direct mode the shutter and mode buttons appear; otherwise only the hint text is
            // shown, because the capture button is driven through the CameraControls built in
            // buildControls.
            if (isDirectMode) {
                captureButton.setVisibility(View.VISIBLE);
                modeButton.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.VISIBLE);
            }
        } else {
            hintText.setVisibility(View.GONE);
            modeButton.setVisibility(View.GONE);
            captureButton.setVisibility(View.GONE);
        }
    }

    public int getCameraToastFlag() {
        return PrefsManager.getInstance().getInt("SHOW_TOAST_CAMERA_FLAG", 1);
    }

    /**
     * 按下button后设置 不使用提示
     */
    public void cameraToastBtn2Click(View v) {
        // The flag is written first, so the following setIntroVisible(false) finds it 0 and
        // changes nothing; the intro is actually hidden by the stub's setVisibility(GONE) below,
        // which reaches the inflated layout.
        setCameraToastFlag(0);
        setIntroVisible(false);
        setControlsVisible(true);
        AnalyticsUtils.trackEvent("camera_intro_clicked_1", this);
        introStub.setVisibility(View.GONE);
        v.setEnabled(true);
    }

    /**
     * 相机 Greenhorn: 界面图片提示手机角度动画
     */
    public void initIntroAnimations() {
        // Does nothing until the stub has been inflated; every icon is looked up inside the intro
        // layout.
        if (introGuide != null) {
            introIcon = (ImageView) (introGuide
                    .findViewById(R.id.camera_intro_icon));
            introIconTwo = (ImageView) (introGuide
                    .findViewById(R.id.camera_intro_icon_two));
            focusRingIcon = (ImageView) (introGuide
                    .findViewById(R.id.camera_focus_ring));
            guideArrowIcon = (ImageView) (introGuide
                    .findViewById(R.id.imgRotateArrow));
            guideCircleIcon = (ImageView) (introGuide
                    .findViewById(R.id.imgFocusCircle));
            // Each time the intro is built, the static step goes back to 0.
            sIntroState = 0;

            focusAnim = new AlphaAnimation(0.1f, 0.8f);
            focusAnim.setDuration(100);
            // Both rotations pivot on the view centre (0.5 relative to self), last 700 ms and keep
            // their end state with setFillAfter; rotateOut turns 0 to -90 and rotateIn turns -90
            // back to 0.
            rotateOutAnim = new RotateAnimation(0, -90,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateOutAnim.setDuration(700);
            rotateOutAnim.setFillAfter(true);
            rotateOutAnim.setAnimationListener(new CameraFlipEndListener(this));
            rotateInAnim = new RotateAnimation(-90, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateInAnim.setDuration(700);
            rotateInAnim.setFillAfter(true);
            rotateInAnim
                    .setAnimationListener(new CameraFlipStartListener(this));
            introFadeIn = new AlphaAnimation(0.1f, 1f);
            introFadeIn.setDuration(300);
            introFadeIn
                    .setAnimationListener(new CameraRotateAnimationListener(this));
            // Only the fade-in on introIcon and the 100 ms focus pulse start here; the rotation
            // animations are left in fields reachable through the static getters.
            introIcon.startAnimation(introFadeIn);
            focusRingIcon.startAnimation(focusAnim);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 10 is the album picker, per the comment below; only OK results reach
            // this branch.
            if (requestCode == 10) {
                // result from the album picker
                try {
                    // photoFromPick sets these only when the picker launched, so they serve just
                    // as a marker; the path is then replaced by the returned URI string.
                    if (processImageName == null || processImagePath == null) {
                        ToastUtil2.showShort("获取失败");
                    } else {
                        returningFromExternal = true;
                        processImagePath = data.getData().toString();
                        AnalyticsUtils.trackEvent("album_pic", this);
                        // A lastOrientation of -2, meaning no reading yet, is passed on as 0.
                        handleCapturedImage(processImagePath,
                                null, lastOrientation >= 0 ? lastOrientation : 0);
                    }
                } catch (Exception e) {
                    Logger.verbose(TAG, "onActivityResult, error: " + e.toString());
                }
            } else if (requestCode == REQUEST_PROCESS) {
                // Forwards the processing result, including its data, to this activity's caller.
                setResult(RESULT_OK, data);
                releaseCamera(true);
                finish();
            }
            // handle result from system camera
            else if (requestCode == REQUEST_SYS_CAMERA) {
                returningFromExternal = true;
                AnalyticsUtils.trackEvent("sys_camera_pic", this);
                handleCapturedImage(processImagePath, null, 0);
            } else {
                // Any other OK result also closes the camera.
                releaseCamera(true);
                finish();
            }
        } else if (requestCode == REQUEST_SYS_CAMERA) {
            // A cancelled system camera closes this screen too; other cancelled results are
            // ignored.
            finish();
        }

    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fromWhere is read before super.onCreate, so it is already set during any base-class
        // setup.
        if (getIntent().hasExtra(FROM_WHERE_KEY)) {
            fromWhere = getIntent().getIntExtra(FROM_WHERE_KEY,
                    SOURCE_DEFAULT);
        }
        super.onCreate(savedInstanceState);
        hideActionBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // These three sources skip the intro and orientation handling.
        if (fromWhere == SOURCE_SINGLE || fromWhere == SOURCE_USER_PHOTO
                || fromWhere == SOURCE_RETAKE) {
            isDirectMode = true;
        }
        // USER_TYPE 16 or 26 triggers a user-agent refresh before the shortcut helper is applied;
        // afterwards the hasShortCut preference is stored as true.
        if (fromWhere == SOURCE_MAIN) {
            shortcutHelper = CourseFlag.create(this);
            int courseType = PrefsManager.getInstance().getInt("USER_TYPE", 10);
            if (courseType == 16 || courseType == 26) {
                ConnectionManager.getInstance().updateUserAgent();
            }
            shortcutHelper.init();
            shortcutHelper.apply();
            PrefsManager.getInstance().setBoolean("hasShortCut", true).commit();
        }

        isAudioSupported = getIntent().getBooleanExtra("IS_AUDIO_SUPPORTED", true);

        surfaceReady = false;
        captureButton = (ImageView) findViewById(R.id.camera_capture_button);
        modeButton = (ImageView) findViewById(R.id.button_camera_mode);
        cameraOverlay = (CameraOverlay) findViewById(R.id.overlay);
        albumButton = (ImageView) findViewById(R.id.button_album);
        flashTorch = (FlashTorchView) findViewById(R.id.fl_torch);
        torchCheck = (CheckBox) flashTorch
                .findViewById(R.id.flash_box);
        hintText = (TextView) findViewById(R.id.textview_hint);
        // These views are looked up only outside direct mode, and they stay null in direct mode.
        if (!isDirectMode) {
            rotateLayout = (RotateLayout) findViewById(R.id.main_camera_rotatelayout);
            introStub = (ViewStub) findViewById(R.id.viewstub_camera_toast_for_user);
            flashToggle = (CheckBox) findViewById(R.id.checkbox_flash);
        } else {
            hintText.setVisibility(View.INVISIBLE);
        }
        modeButton.setOnClickListener(new CameraExitClickListener(this));

        // Without a camera feature, only a toast is shown. cameraController stays null, so the
        // album button gets no listener and onResume skips all surface setup.
        if (!CameraManager.hasCameraFeature()) {
            Logger.info(TAG, "no camera found");
            ToastUtil2.showLong("摄像头不可用");
        } else {
            cameraConfig = buildControls();
            cameraController = new RotatedPhotoModule(cameraConfig, this);
            cameraController
                    .setPictureCallback(new CameraPictureCallback(this));
            cameraController
                    .setCaptureCallback(new CameraReadyCallback(this));
            albumButton
                    .setOnClickListener(new CameraPickClickListener(this));
            // The whiteboard source hides the intro even though it is not in direct mode.
            if (!isDirectMode && fromWhere != SOURCE_WHITEBOARD) {
                setIntroVisible(true);
            } else {
                setIntroVisible(false);
            }
            setControlsVisible(true);
            // The listener exists only outside direct mode; onResume and onPause guard for this.
            if (!isDirectMode) {
                orientationListener = new CameraOrientationListener(this);
            }
            TouchFeedbackHelper.applyTouchFeedback(captureButton);
            TouchFeedbackHelper.applyTouchFeedback(modeButton);
            TouchFeedbackHelper.applyTouchFeedback(albumButton);
        }
    }

    /**
     * 表示不断添加构造Camera设备参数
     */
    private CameraControls buildControls() {
        CameraControls.Builder builder = new CameraControls.Builder();
        builder.setCaptureButton(captureButton);
        builder.setOverlay(cameraOverlay);
        // In direct mode flashToggle was never looked up, so null is passed as the hint view.
        builder.setHintViews(flashToggle, hintText);
        builder.setFlashTorchView(flashTorch);
        return builder.build();
    }

    /**
     * When called, releases the camera(s) and other related resources.
     */
    private synchronized void releaseCamera(boolean unbindSurface) {
        // Removing the callback stops later surfaceCreated and surfaceChanged calls from reaching
        // a released controller.
        if (unbindSurface && surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        if (cameraController != null) {
            cameraController.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCamera(true);
    }

    public void onEvent(FinishEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from the main screen or a shortcut returns to MainActivity with CLEAR_TOP,
            // reusing the existing instance, and the key is consumed.
            if (fromWhere == SOURCE_MAIN || fromWhere == SOURCE_SHORTCUT) {
                Intent it = new Intent(this, MainActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On the pause that follows an external result, the flag is cleared. If there is no
        // controller or isCameraAvailable() is false, pausing stops here, without releasing or
        // disabling the orientation listener.
        if (returningFromExternal) {
            returningFromExternal = false;
            if (cameraController == null
                    || !cameraController.isCameraAvailable()) {
                return;
            }
        }
        releaseCamera(true);
        // If no surface was created yet, the callback registered in onResume is removed, so a
        // later surfaceCreated will not bind a paused activity.
        if (!surfaceReady) {
            surfaceView = (SurfaceView) findViewById(R.id.camera_preview);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These restore the values written by onSaveInstanceState, so a system-camera result still
        // finds its file after the activity is recreated.
        processImageName = savedInstanceState.getString("PROCESS_IMAGE_NAME");
        processImagePath = savedInstanceState.getString("PROCESS_IMAGE_PATH");
        fromWhere = savedInstanceState.getInt("FROM_WHERE");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Right after an external result, the preview is not rebound; the next onPause handles
        // that state.
        if (!returningFromExternal) {
            surfaceView = (SurfaceView) findViewById(R.id.camera_preview);
            surfaceHolder = surfaceView.getHolder();
            // Before API 11, a camera preview surface needs the push-buffer type; later versions
            // set it automatically.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            if (cameraController != null) {
                // If the surface already exists and isCameraAvailable() is false, the holder is
                // handed over directly. Otherwise surfaceCreated will do it once this callback is
                // registered.
                if (surfaceReady
                        && !cameraController.isCameraAvailable()) {
                    cameraController.setPreviewHolder(surfaceHolder);
                } else {
                    surfaceHolder.addCallback(this);
                }
                // orientationListener is non-null only here; direct mode skips it.
                if (!isDirectMode) {
                    orientationListener.enable();
                    sCameraBusy = false;
                }
                // A negative lastOrientation, such as the initial -2, is sent as 0.
                CameraManager
                        .setDisplayRotation(lastOrientation < 0 ? 0
                                : lastOrientation);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing fromWhere keeps the routing in handleCapturedImage intact after a restore.
        outState.putString("PROCESS_IMAGE_NAME", processImageName);
        outState.putString("PROCESS_IMAGE_PATH", processImagePath);
        outState.putInt("FROM_WHERE", fromWhere);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 处理从相册选择图片
     */
    public void photoFromPick(View view) {
        String rootDir = FileUtils2.getStorageDir(this);
        // The album flag is set before the storage check, so it stays true even when storage is
        // unavailable.
        pickedFromAlbum = true;
        if (rootDir == null) {
            ToastUtil2.showLong("存储不可用");
        } else {
            // When the picker starts, a timestamped name under the storage dir is recorded; when
            // it fails, both fields are cleared so the album result is reported as a failure.
            if (ImageSelector.pickFromAlbum(this)) {
                processImageName = System.currentTimeMillis() + ".jpg";
                processImagePath = rootDir + File.separator + processImageName;
            } else {
                processImageName = null;
                processImagePath = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Logger.debug(TAG, "surfaceChanged");
        // Passes the surface size to the controller; this runs only after onResume has registered
        // the callback.
        cameraController.setPreviewSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation while isCameraAvailable() is false binds the holder.
        // surfaceDestroyed resets surfaceReady, so the next creation binds again.
        if (!surfaceReady && !cameraController.isCameraAvailable()) {
            surfaceReady = true;
            cameraController.setPreviewHolder(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceDestroyed");
        // Clearing the flag makes the next surfaceCreated or onResume bind the new surface.
        surfaceReady = false;
    }

    /**
     * Maps raw sensor degrees to 0, 90 or 270 and posts only changes. It never writes
     * lastOrientation itself; it only compares against it.
     */
    public class CameraOrientationListener extends OrientationEventListener {
        public CameraOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The bands leave gaps (40-50, 130-230 and 310-320) that post nothing, so the angle
            // stays put near a boundary; there is no 180 band. Example: 45 posts nothing and 100
            // posts 90 if lastOrientation is not 90. ORIENTATION_UNKNOWN (-1) matches no band.
            if (((orientation >= 0) && (orientation < 40)) || (orientation > 320)) {
                if (lastOrientation != 0) {
                    postOrientation(0);
                }
            }
            if ((orientation > 50) && (orientation < 130)) {
                if (lastOrientation != 90) {
                    postOrientation(90);
                }
            }
            if ((orientation > 230) && (orientation < 310)) {
                if (lastOrientation != 270) {
                    postOrientation(270);
                }
            }
        }
    }

    private void postOrientation(int orientation) {
        // The angle is boxed into obj, and the rotation work runs when messageHandler handles the
        // message.
        Message msg = new Message();
        msg.obj = orientation;
        msg.what = MSG_ROTATE;
        messageHandler.sendMessage(msg);
    }

    private void fadeOutHint(int newOrientation) {
        // New animations are built on each call. The fade-in is kept in a field reachable through
        // getHideFadeIn, and the fade-out carries the target orientation to its listener.
        hideFadeIn = new AlphaAnimation(0, 1);
        hideFadeIn.setDuration(300);
        hideFadeIn.setFillAfter(true);
        hideFadeIn.setInterpolator(new LinearInterpolator());
        hideFadeOut = new AlphaAnimation(1, 0);
        hideFadeOut.setDuration(200);
        hideFadeOut.setFillAfter(true);
        hideFadeOut.setInterpolator(new LinearInterpolator());
        hideFadeOut.setAnimationListener(new CameraAngleAnimationListener(
                this, newOrientation));
        // Only the fade-out starts here: 200 ms, linear, holding its end state.
        hintText.startAnimation(hideFadeOut);
    }

}

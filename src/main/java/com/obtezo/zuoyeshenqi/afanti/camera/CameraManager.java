/*
 * Drives one device camera through the legacy android.hardware.Camera API, from opening it on a
 * background thread through size, exposure and focus setup, preview, tap-to-focus and picture
 * capture, to release, and also judges how dark a preview frame is. The status field is a small
 * state machine (RELEASED, OPENNING, IDLE, FOCUSING, CAPTURING) that guards each step; helper
 * classes move it and the focus state through the static accessors near the end of the class.
 * openCameraDevice stores the opened camera and posts MSG_OPEN_CAMERA to the handler,
 * tryStartPreview configures the parameters and starts preview on pendingHolder, and beginCapture
 * requests a picture whose bytes PictureTakenCallback hands to the CameraCallback. A second, older
 * path (openAndBind, startPreview, closeCamera) works on the same camera field with its own size
 * logic.
 */
package com.obtezo.zuoyeshenqi.afanti.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.AnalyticsUtils;
import unnamed.CameraConfigManager;
import unnamed.CameraAutoFocusListener;
import unnamed.CameraHandler;
import unnamed.CameraOpenThread;
import unnamed.AutoFocusRestartCallback;
import unnamed.ContinuousFocusCallback;
import unnamed.PreviewSampler;
import unnamed.Logger;

public class CameraManager {

    private final static String TAG = "CameraManager";

    /**
     * Codes for messages posted to handler; removePendingMessages drops all three together, so
     * none of them is handled after capture starts or the camera is released.
     */
    private static final int MSG_OPEN_CAMERA = 743;
    private final static int MSG_TAKE_PICTURE_TIMEOUT = 8902;
    private static final int MSG_FOCUS_RESET = 20062;

    private final static int MIN_FRAME_SIZE = 100;
    private static final int MIN_FRAME_HEIGHT = 130;
    /**
     * 152 dp converted to pixels once, at class load; getFramingRect subtracts 65 from it to place
     * the framing rectangle.
     */
    private static final int FRAMING_TOP_OFFSET = ObtezoUtils.dpToPx(152);

    private static final int FOCUS_TIMEOUT_MS = 3000;

    /**
     * Delay in ms for the MSG_TAKE_PICTURE_TIMEOUT that takePicture2 posts when it starts a focus
     * pass before capturing.
     */
    private final static long AUTO_FOCUS_DELAY_MS = 1500;

    /**
     * Splits legacy parameter strings such as "640x480,320x240" into one entry per size.
     */
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    private Context context;

    /**
     * Current lifecycle state. It starts RELEASED, goes to OPENNING in setHolderAndOpen, IDLE in
     * startPreviewOn, FOCUSING in startAutoFocus and CAPTURING in beginCapture, and can also be
     * written from outside through setStatus.
     */
    private CameraStatus status;
    private Camera camera;
    /**
     * Makes openAndBind initialise cameraFeatures from the camera parameters only the first time
     * it binds a camera for this manager.
     */
    private boolean settingsApplied;

    private CameraConfigManager cameraFeatures;

    /**
     * framingRect is in screen pixels and previewFramingRect is the same rectangle scaled to
     * preview coordinates; both are cached until setFramingRect replaces them.
     */
    private Rect framingRect;
    private Point previewSize;
    private Point screenSize;
    private Rect previewFramingRect;
    /**
     * Last focus area written by focusAtPoint, in the camera's -1000..1000 space. While it is
     * non-null, onSensorChanged calls resetFocusArea, which clears it and returns to continuous
     * focus.
     */
    private Rect focusRect;
    private FocusStatus focusStatus;

    private boolean previewing;
    /**
     * Set to 0 each time startPreviewOn runs; nextPreviewFrame advances it.
     */
    private int previewFrameCount;

    /**
     * Static, so every instance shares them. setDisplayRotation sets both, and displayRotation is
     * sent with each captured picture.
     */
    public static int cameraRotationOffset = 0;
    public static int displayRotation = 0;

    private SurfaceHolder previewSurface;
    /**
     * Surface given to setHolderAndOpen; tryStartPreview binds preview to it once the camera is
     * open. previewSurface is used only by the older startPreview path.
     */
    private SurfaceHolder pendingHolder;

    private CameraCallback callback;
    private CameraPreviewListener previewListener;
    private DisplayInfo displayInfo;

    private Camera.AutoFocusCallback focusCallback;
    /**
     * Passed to camera.autoFocus in startAutoFocus to receive the result of each focus pass.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new CameraAutoFocusListener(this);

    private Handler handler = new CameraHandler(this);
    /**
     * True while focus is not tied to a point the user chose. takePicture2 skips its extra focus
     * pass only when this is false and the last focus pass succeeded.
     */
    private boolean centerFocus = true;
    private boolean focusingAtPoint = false;

    /**
     * Sampler posted 100 ms after preview starts; releaseCamera removes it from the handler so it
     * does not run after release.
     */
    private Runnable previewRunnable = null;


    /**
     * Starts in RELEASED; no camera is opened until setHolderAndOpen is called.
     */
    public CameraManager(Context context) {
        this.context = context;
        status = CameraStatus.RELEASED;
        cameraFeatures = new CameraConfigManager(context);
    }

    public void setCameraCallback(CameraCallback callback) {
        this.callback = callback;
    }

    public void setDisplayInfo(DisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }

    public void setPreviewListener(CameraPreviewListener listener) {
        this.previewListener = listener;
    }

    /**
     * The holder is always stored, but the open thread starts only from RELEASED. Calls made while
     * opening or open only replace the surface that the next tryStartPreview binds.
     */
    public void setHolderAndOpen(SurfaceHolder holder) {
        pendingHolder = holder;
        if (status == CameraStatus.RELEASED) {
            status = CameraStatus.OPENNING;
            new CameraOpenThread(this).start();
        }
    }

    /**
     * Size is computed as the frame's span plus one on each axis; for example a frame of
     * (0,0,1080,1920) gives 1081x1921. findPreviewSize and calculateFocusRect read this size.
     */
    public void setPreviewSurface(SurfaceHolder holder) {
        this.previewSurface = holder;
        Rect surfaceFrame = holder.getSurfaceFrame();
        screenSize = new Point(surfaceFrame.right - surfaceFrame.left + 1, surfaceFrame.bottom - surfaceFrame.top + 1);
    }

    public boolean isCameraAvailable() {
        // A non-null camera alone is not enough; the status must also have left RELEASED.
        return camera != null && status != CameraStatus.RELEASED;
    }

    public CameraStatus getStatus() {
        return status;
    }

    private void notifyCameraClosing() {
        if (callback != null) {
            callback.onCameraClosing();
        }
    }

    private void resetToReleased() {
        // Unlike releaseCamera, this only changes the status and notifies the callback. It touches
        // neither the camera nor the handler.
        status = CameraStatus.RELEASED;
        if (callback != null) {
            callback.onCameraReleased();
        }
    }

    /**
     * Runs the three parameter steps and then starts preview on pendingHolder. Any exception is
     * sent to analytics under its class name and gives false, so the caller can tell that preview
     * did not start. The callbacks fire only after startPreviewOn returns without an exception.
     */
    private boolean tryStartPreview() {
        try {
            onCameraOpened();
            startPreviewOn(pendingHolder);
            previewing = true;
            if (callback != null) {
                callback.onPreviewStateChanged(previewing);
            }
            centerFocus = true;
            if (callback != null) {
                callback.onFocusReset();
            }
            Logger.debug(TAG, "starting preview");
            return true;
        } catch (Exception e) {
            AnalyticsUtils.trackEvent("start_preview_" + e.getClass().getSimpleName(), null);
            Logger.verbose(TAG, "startPreview, error" + e);
            return false;
        }
    }

    private void onCameraOpened() {
        // Each step reads fresh parameters and writes them back on its own, so a failure in one
        // (caught inside it) does not undo the others. A failing onPreviewStarted callback is only
        // logged.
        setupPictureAndPreviewSize();
        setupExposure();
        setupFocusMode();
        try {
            if (callback != null) {
                callback.onPreviewStarted();
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "onCameraOpen " + e);
        }
    }

    /**
     * Picks a picture size and then a preview size that is close in aspect ratio and not much
     * smaller. Example with display 1080x1920 at rotation 90, so r = 1920/1080 = 1.778, and
     * picture sizes [4000x3000, 1920x1080]: 4000x3000 is taken first because nothing above 1000 on
     * both sides is held yet. 1920x1080 differs from r by 0 < 0.14 and fits 2600x1600, so it is
     * chosen and the loop stops.
     */
    private void setupPictureAndPreviewSize() {
        Camera.Parameters params = camera.getParameters();
        int optimalWidth = 0;
        int optimalHeight = 0;
        // Target aspect ratio when no DisplayInfo is set. With DisplayInfo, a rotation of 0 or 180
        // uses width/height and other rotations use height/width.
        float r = 16.0f / 9;
        if (displayInfo != null){
            Point size = displayInfo.getDisplaySize();
            if (displayInfo.getDisplayRotation() % 180 == 0) {
                r = (float) size.x / size.y;
            } else {
                r = (float) size.y / size.x;
            }
            Logger.debug(TAG, "screen size " + size);
        }
        for (Camera.Size size : params.getSupportedPictureSizes()) {
            Logger.debug(TAG, "size: " + size.width + " " + size.height);
            // Sizes above 1000 on both sides are preferred. The first one replaces any earlier
            // small pick; later ones win if they match r and fit 2600x1600 (ending the search) or
            // else if they are narrower than the current pick. A smaller size is taken only if it
            // is wider than the current pick.
            if (size.width > 1000 && size.height > 1000) {
                if (optimalWidth <= 1000) {
                    optimalWidth = size.width;
                    optimalHeight = size.height;
                } else {
                    boolean sizeCanUse = Math.abs((float) size.width / size.height - r) < 0.14f;
                    if (sizeCanUse && size.width <= 2600 && size.height <= 1600) {
                        optimalWidth = size.width;
                        optimalHeight = size.height;
                        break;
                    } else if (optimalWidth > size.width) {
                        optimalWidth = size.width;
                        optimalHeight = size.height;
                    }
                }
            } else if (optimalWidth < size.width) {
                optimalWidth = size.width;
                optimalHeight = size.height;
            }
        }
        Logger.warn(TAG, "width: " + optimalWidth + " height: " + optimalHeight);
        // A zero result means the camera listed no picture size, so the camera's own sizes are
        // left unchanged.
        if (optimalWidth != 0 && optimalHeight != 0) {
            try {
                params.setPictureSize(optimalWidth, optimalHeight);

                List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
                int optimalPreviewWidth = 0;
                int optimalPreviewHeight = 0;
                // The first preview size is taken as is. A later one replaces it when its ratio is
                // within 0.08 of the current best's distance from the picture ratio and its height
                // is at most half the picture height below it. For a 1920x1080 picture the limit
                // is 540: 640x480 fails (1080-480 = 600) and 1280x720 passes (360). Ties go to the
                // later size, so list order matters.
                int diff = optimalHeight / 2;
                float expectedRatio = (float)optimalWidth / (float)optimalHeight;
                for (Camera.Size size : previewSizes) {
                    Logger.debug(TAG, "preview size : " + size.width + " height " + size.height);
                    if (optimalPreviewWidth == 0 || optimalPreviewHeight == 0) {
                        optimalPreviewWidth = size.width;
                        optimalPreviewHeight = size.height;
                    } else {
                        float ratioDiff = Math.abs((float) size.width / (float) size.height - expectedRatio);
                        float previousRatioDiff = Math.abs((float)optimalPreviewWidth / (float)optimalPreviewHeight - expectedRatio);
                        if (ratioDiff < previousRatioDiff + 0.08f
                                && optimalHeight - size.height <= diff) {
                            optimalPreviewWidth = size.width;
                            optimalPreviewHeight = size.height;
                        }
                    }
                }

                Logger.warn(TAG, "preview size: " + optimalPreviewWidth + " " + optimalPreviewHeight);
                params.setPreviewSize(optimalPreviewWidth, optimalPreviewHeight);
                // Picture and preview size are written in one call. If the driver rejects them,
                // the exception is tracked and neither size is applied.
                camera.setParameters(params);
            } catch (Exception e) {
                AnalyticsUtils.trackEvent("setup_camera_" + e.getClass().getSimpleName(), null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Raises exposure compensation by one step above neutral. How much light one step adds depends
     * on the device, and a rejected value is only tracked.
     */
    private void setupExposure() {
        Camera.Parameters params = camera.getParameters();
        try {
            params.setExposureCompensation(1);
            camera.setParameters(params);
        } catch (Exception e) {
            AnalyticsUtils.trackEvent("setup_camera_" + e.getClass().getSimpleName(), null);
            e.printStackTrace();
        }
    }

    /**
     * Writes continuous focus through enableContinuousFocus. If the device lacks that mode, params
     * are written back unchanged.
     */
    private void setupFocusMode() {
        Camera.Parameters params = camera.getParameters();
        try {
            enableContinuousFocus(params);
            camera.setParameters(params);
        } catch (Exception e) {
            AnalyticsUtils.trackEvent("setup_camera_" + e.getClass().getSimpleName(), null);
            e.printStackTrace();
        }
    }

    /**
     * The focus state is marked MOVING and the status FOCUSING only after autoFocus has been
     * accepted. If the call throws, both keep their previous values.
     */
    private void startAutoFocus() {
        if (!cameraFeatures.isAutoFocusModeSupported(camera)) {
            Logger.verbose(TAG, "Auto focus not supported.");
        } else {
            try {
                camera.autoFocus(autoFocusCallback);
                setFocusStatus(FocusStatus.MOVING);
                status = CameraStatus.FOCUSING;
            } catch (Throwable e) {
                Logger.verbose(TAG, "startAutoFocus " + e);
            }
        }
    }

    private void removePendingMessages() {
        handler.removeMessages(MSG_OPEN_CAMERA);
        handler.removeMessages(MSG_TAKE_PICTURE_TIMEOUT);
        handler.removeMessages(MSG_FOCUS_RESET);
    }

    /**
     * Clamps into [min, max] on both sides; for example (-1200, -1000, 1000) gives -1000 and
     * (1150, -1000, 1000) gives 1000.
     */
    private int clampWithLowerBound(int value, int min, int max) {
        if (value > max) {
            value = max;
        } else if (value < min) {
            value = min;
        }
        return value;
    }

    /**
     * Reads the raw "preview-size-values" key, falling back to the singular key. If neither
     * parses, the screen size is rounded down to multiples of 8: 1081x1921 becomes 1080x1920,
     * because 1081 >> 3 = 135 and 135 << 3 = 1080.
     */
    private static Point findPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        String previewSizeValueString = parameters.get("preview-size-values");
        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("preview-size-value");
        }

        Point previewResolution = null;
        if (previewSizeValueString != null) {
            previewResolution = parsePreviewSize(previewSizeValueString);
            if (previewResolution != null) {
                Logger.warn("camera", String.valueOf(previewResolution.x) + ", " + String.valueOf(previewResolution.y));
            }
        }

        if (previewResolution == null) {
            // Ensure that the preview resolution is a multiple of 8
            previewResolution = new Point((screenResolution.x >> 3) << 3, (screenResolution.y >> 3) << 3);
        }
        return previewResolution;
    }

    /**
     * Keeps the entry with the largest width plus height among those no larger than 2000 on either
     * side. Malformed entries are logged and skipped. For "1920x1080, 2592x1944, 640x480" the
     * result is 1920x1080, because 2592x1944 is over the limit. Gives null when no entry is valid.
     */
    private static Point parsePreviewSize(CharSequence previewSizeValueString) {
        int maxSum = 0;
        int bestX = 0;
        int bestY = 0;
        for (String previewSizeString : COMMA_PATTERN.split(previewSizeValueString)) {
            previewSizeString = previewSizeString.trim();
            int dimPosition = previewSizeString.indexOf('x');
            if (dimPosition < 0) {
                Logger.info(TAG, "Bad preview-size: " + previewSizeString);
                continue;
            }
            try {
                int newX = Integer.parseInt(previewSizeString.substring(0, dimPosition));
                int newY = Integer.parseInt(previewSizeString.substring(dimPosition + 1));
                int newSum = newX + newY;
                if (newSum > maxSum && newX <= 2000 && newY <= 2000) {
                    maxSum = newSum;
                    bestX = newX;
                    bestY = newY;
                }
            } catch (NumberFormatException nfe) {
                Logger.info(TAG, "Bad preview-size: " + previewSizeString);
            }
        }
        if (bestX > 0 && bestY > 0) {
            return new Point(bestX, bestY);
        }

        return null;
    }

    // Maps a screen point to a square area in the camera's -1000..1000 coordinate space
    private Rect calculateFocusRect(float x, float y, float multiple) {
        // The square side is 300 camera units for focus (multiple 1.0) and 450 for metering (1.5).
        // If no surface size was set, the display size is used instead, and null is returned when
        // neither exists.
        int areaSize = Float.valueOf(300 * multiple).intValue();
        if (screenSize == null) {
            if (displayInfo != null){
                screenSize = displayInfo.getDisplaySize();
            }
        }
        if (screenSize == null) {
            return null;
        }
        // Maps screen pixels to -1000..1000. On a 1080-wide screen, x = 540 maps to 0, so the area
        // runs from -150 to 150.
        int centerX = (int) (x / screenSize.x * 2000 - 1000);
        int centerY = (int) (y / screenSize.y * 2000 - 1000);
        // Left and top are clamped before right and bottom are derived from them, so at the low
        // edge the full size is kept (x = 0 gives -1000..-700). At the high edge the area shrinks
        // (x = 1080 gives 850..1000).
        int left = clampWithLowerBound(centerX - areaSize / 2, -1000, 1000);
        int right = clampWithLowerBound(left + areaSize, -1000, 1000);
        int top = clampWithLowerBound(centerY - areaSize / 2, -1000, 1000);
        int bottom = clampWithLowerBound(top + areaSize, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    private void beginCapture() {
        // Ignores a second request while capturing or after release. Pending messages are cleared
        // before the picture is requested, so a queued timeout or focus reset is not handled
        // during capture. onCameraClosing is called even if takePictureInternal failed.
        if (status != CameraStatus.RELEASED
                && status != CameraStatus.CAPTURING) {
            status = CameraStatus.CAPTURING;
            removePendingMessages();
            takePictureInternal();
            notifyCameraClosing();
        }
    }

    /**
     * Only the JPEG callback is passed to takePicture. The continuous-focus move callback is
     * removed first so no focus-move events arrive during capture. On failure previewing is
     * restored and the status drops to IDLE, which lets a later capture be tried.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void takePictureInternal() {
        try {
            previewing = false;
            if (isContinuousFocusSupported()) {
                camera.setAutoFocusMoveCallback(null);
            }
            camera.takePicture(null, null, new PictureTakenCallback());
            if (callback != null) {
                callback.onPreviewStateChanged(false);
            }
        } catch (Throwable e) {
            previewing = true;
            if (callback != null) {
                callback.onPreviewStateChanged(previewing);
            }
            status = CameraStatus.IDLE;
            Logger.verbose(TAG, "take picture failed " + e);
        }
    }

    public void onSensorChanged() {
        // Does nothing unless preview is running and no capture is under way. With continuous
        // focus, only an active user focus area that is not currently moving is reset; without
        // continuous focus, each change starts a new focus pass with no area set.
        if ((status == CameraStatus.CAPTURING
                || status == CameraStatus.RELEASED)
                || !previewing) {
            Logger.debug(TAG, "sensor changed when preview is not started");
            return;
        }
        if (isContinuousFocusSupported()) {
            Logger.debug(TAG, "sensor changed " + focusRect + focusStatus);
            if (focusRect != null && focusStatus != FocusStatus.MOVING) {
                resetFocusArea();
            }
        } else {
            focusAtCenter();
        }
    }

    /**
     * Sets auto mode with a 300-unit focus area and a 450-unit metering area, each at weight 1000,
     * the top of the Camera.Area weight range. Areas are only written on Jelly Bean and later.
     * Unlike focusAtPoint, it records neither focusRect nor any focus or camera status.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void focusOnArea(float x, float y) {
        if (camera == null || !previewing) {
            return;
        }
        Rect focusRect = calculateFocusRect(x, y, 1.0f);
        Rect meteringRect = calculateFocusRect(x, y, 1.5f);
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (params.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                focusAreas.add(new Camera.Area(focusRect, 1000));
                params.setFocusAreas(focusAreas);
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                params.setMeteringAreas(meteringAreas);
            }
        }
        camera.setParameters(params);

        camera.autoFocus(focusCallback);
    }

    /**
     * Cancels any pending focus reset and any focus pass in progress before starting a new one. A
     * non-null point sets the focus and metering areas, and focusRect is recorded only when the
     * device accepts focus areas. A null point writes no area and reports a focus reset. Both
     * cases then switch to auto mode and start a pass; any failure is only logged.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void focusAtPoint(Point point) {
        Logger.debug(TAG, "focus at point " + point + " rect " );
        if (camera == null || !previewing) {
            return;
        }
        if (!cameraFeatures.isAutoFocusModeSupported(camera)) {
            Logger.verbose(TAG, "Auto focus not supported.");
            return;
        }
        handler.removeMessages(MSG_FOCUS_RESET);
        focusingAtPoint = true;
        if (focusStatus == FocusStatus.MOVING) {
            try {
                camera.cancelAutoFocus();
            } catch (Throwable e) {
                Logger.verbose(TAG, "cancelAutoFocus failed");
            }
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (point != null) {
                centerFocus = false;
                Rect rect = calculateFocusRect(point.x, point.y, 1.0f);
                Rect meRect = calculateFocusRect(point.x, point.y, 1.5f);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (params.getMaxNumFocusAreas() > 0) {
                        List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                        focusAreas.add(new Camera.Area(rect, 1000));
                        focusRect = rect;
                        params.setFocusAreas(focusAreas);
                    }
                    if (params.getMaxNumMeteringAreas() > 0) {
                        List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                        meteringAreas.add(new Camera.Area(meRect, 1000));
                        params.setMeteringAreas(meteringAreas);
                    }
                }
            } else {
                centerFocus = true;
                if (callback != null) {
                    callback.onFocusReset();
                }
            }
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);
            startAutoFocus();
        } catch (Throwable e) {
            Logger.verbose(TAG, "focusAtPoint " + e);
        }
    }

    /**
     * Uses the null-point path of focusAtPoint, which marks focus as centred.
     */
    void focusAtCenter() {
        focusAtPoint(null);
    }

    /**
     * For a 1080x1920 display the point is (540, 960), which maps to a square around the camera
     * centre. Without DisplayInfo it falls back to the null-point path.
     */
    void focusAtFramingCenter() {
        Point point = null;
        Point size = null;
        if (displayInfo != null) {
            size = displayInfo.getDisplaySize();
        }
        if (size != null) {
            point = new Point(size.x / 2, size.y / 2);
        }
        focusAtPoint(point);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void resetFocusArea() {
        try {
            camera.cancelAutoFocus();
            Camera.Parameters params = camera.getParameters();
            if (focusRect != null) {
                focusRect = null;
                params.setFocusAreas(null);
                params.setMeteringAreas(null);
            }
            enableContinuousFocus(params);
            camera.setParameters(params);
            handler.removeMessages(MSG_FOCUS_RESET);
            if (callback != null) {
                callback.onFocusReset();
            }
        } catch (Throwable e) {
            Logger.verbose(TAG, "resetFocusArea " + e);
        }
    }

    /**
     * Stores the legacy-string or screen-derived size from findPreviewSize; screenSize is the
     * fallback, so setPreviewSurface must have run first.
     */
    public void updatePreviewSize(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        previewSize = findPreviewSize(parameters, screenSize);
    }

    /**
     * Stops preview before release, then sets RELEASED and drops queued messages and the sampler,
     * so none of them runs against the released camera. It does not call onCameraReleased;
     * resetToReleased does that.
     */
    public void releaseCamera() {
        if (camera != null) {
            if (previewing) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            Logger.debug(TAG, "releasing camera");
            status = CameraStatus.RELEASED;
            camera = null;
            removePendingMessages();
        }
        if (handler != null && previewRunnable != null) {
            handler.removeCallbacks(previewRunnable);
        }
    }

    /**
     * Runs when JPEG data is ready. It stops preview before passing the bytes and the shared
     * displayRotation to the callback.
     */
    class PictureTakenCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            stopPreview();
            if (callback != null) {
                callback.onPictureData(data, displayRotation);
            }
        }
    }

    public interface CameraPreviewListener {
        void onPreviewChanged(boolean previewing);
        boolean isReadyForCapture();
        void onCaptureFinished();
    }

    /**
     * getDisplayRotation is used both to choose the aspect ratio (rotation % 180) and as the angle
     * for setDisplayOrientation.
     */
    public interface DisplayInfo {
        boolean isFrontFacing();
        int getDisplayRotation();
        Point getDisplaySize();
    }

    public interface CameraCallback {
        void onPictureData(byte[] data, int displayRotation);
        void onPreviewStateChanged(boolean previewing);
        void onPreviewStarted();
        void onFocusStatusChanged(FocusStatus status);
        void onFocusReset();
        void onCameraClosing();
        void onCameraReleased();
    }

    /**
     * Lifecycle states moved by this class and by setStatus; see the status field for the order.
     */
    public enum CameraStatus {
        RELEASED,
        OPENNING,
        IDLE,
        FOCUSING,
        CAPTURING,
    }

    /**
     * MOVING is set by startAutoFocus. Other values arrive through changeFocusStatus, and
     * takePicture2 acts on SUCCESS.
     */
    public enum FocusStatus {
        IDLE,
        MOVING,
        SUCCESS,
        FAILED,
    }

    /**
     * Rotation 0 gives an offset of 90, 90 gives -180 and 270 gives 0. Any other value, such as
     * 180, leaves the previous offset as it was.
     */
    public static void setDisplayRotation(int displayRotation) {
        CameraManager.displayRotation = displayRotation;
        if (displayRotation == 0) {
            cameraRotationOffset = 270 - 180;
        } else if (displayRotation == 90) {
            cameraRotationOffset = -180;
        } else if (displayRotation == 270) {
            cameraRotationOffset = 0;
        }
    }

    /**
     * Only on Jelly Bean and later, and only when continuous-picture mode is listed: it flags the
     * mode in cameraFeatures, writes the mode into params and installs a focus-move callback. The
     * caller still has to write params to the camera.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void enableContinuousFocus(Camera.Parameters params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            for (String mode : params.getSupportedFocusModes()) {
                if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    cameraFeatures.setCameraReady(true);
                    Logger.warn(TAG, "supporting continuous mode");
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setAutoFocusMoveCallback(new ContinuousFocusCallback(this));
                    Logger.debug(TAG, "FOCUS_MODE_CONTINUOUS_PICTURE is supported, and " +
                            "focus mode is set to FOCUS_MODE_CONTINUOUS_PICTURE");
                }
            }
        }
    }

    /**
     * Every focus-state change goes through here so the callback sees each transition.
     */
    private void setFocusStatus(FocusStatus status) {
        this.focusStatus = status;
        if (callback != null) {
            callback.onFocusStatusChanged(status);
        }
    }

    /**
     * Static accessors give code outside the class access to private state and steps; setStatus
     * returns the value it was given.
     */
    public static CameraStatus setStatus(CameraManager manager, CameraStatus status) {
        manager.status = status;
        return status;
    }

    public static void changeFocusStatus(CameraManager manager, FocusStatus status) {
        manager.setFocusStatus(status);
    }

    public static boolean hasCameraFeature() {
        // Checks for a camera through the application-wide package manager, so it works without a
        // CameraManager instance.
        return LeshangxueApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static void resetCameraState(CameraManager manager) {
        manager.resetToReleased();
    }

    public static boolean startPreviewFor(CameraManager manager) {
        return manager.tryStartPreview();
    }

    public static void beginCaptureFor(CameraManager manager) {
        manager.beginCapture();
    }

    public static void openCameraFor(CameraManager manager) {
        manager.openCameraDevice();
    }

    /**
     * Older preview path. It needs previewSurface from setPreviewSurface and screenSize for the
     * size fallback. The continuous-focus mode from applyPreviewParameters and the preview size
     * are each written before the 90-degree rotation and the start. The IOException comes from
     * binding the surface.
     */
    public synchronized void startPreview(Camera.PreviewCallback previewCallback) throws IOException {
        if (camera == null) {
            Logger.info(TAG, "startPreview, camera has not been initialized");
            return;
        }
        camera.setPreviewCallback(previewCallback);
        camera.setPreviewDisplay(previewSurface);
        previewSurface.getSurfaceFrame();
        updatePreviewSize(camera);
        applyPreviewParameters();
        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(previewSize.x, previewSize.y);
        camera.setParameters(params);
        setCameraDisplayOrientation(camera, 90);
        camera.startPreview();
        previewing = true;
    }

    /**
     * Calls setDisplayOrientation by reflection. If getMethod finds no such method it throws, and
     * that, like any invoke failure, is logged and ignored.
     */
    protected void setCameraDisplayOrientation(Camera camera, int angle) {
        try {
            Method method = camera.getClass().getMethod("setDisplayOrientation", int.class);
            if (method != null) {
                method.invoke(camera, angle);
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "setDisplayOrientation, error: " + e);
        }
    }

    /**
     * Unlike releaseCamera, this leaves status, queued messages and the sampler as they are.
     */
    public synchronized void closeCamera() {
        if (camera != null) {
            if (previewing) {
                stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    public synchronized void stopPreview() {
        // Clears the preview callback before stopping, so no frame is delivered after stopPreview
        // returns.
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    @Deprecated
    public synchronized boolean isCameraOpen() {
        return camera != null;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Reuses an open camera, otherwise opens the default camera; Camera.open returns null when
     * there is no back-facing camera, which becomes an IOException.
     */
    @Deprecated
    public synchronized void openAndBind(SurfaceHolder holder) throws IOException {
        Camera tempCamera = camera;
        if (tempCamera == null) {
            tempCamera = Camera.open();
            if (tempCamera == null) {
                throw new IOException();
            }
            camera = tempCamera;
        }
        tempCamera.setPreviewDisplay(holder);

        if (!settingsApplied) {
            settingsApplied = true;
            cameraFeatures.initFromCameraParameters(tempCamera);
        }
    }

    /**
     * Restarts only when a camera exists and preview is stopped, so repeated calls do not restart
     * a running preview.
     */
    private synchronized void restartPreview() {
        Camera tempCamera = camera;
        if (tempCamera != null && !previewing) {
            tempCamera.startPreview();
            previewing = true;
        }
    }

    /**
     * Records continuous-focus support in persistent config through the context and writes that
     * mode. It returns early if no camera is open.
     */
    public void applyPreviewParameters() {
        if (camera == null) {
            Logger.info(TAG, "setParams, camera has not been initialized");
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            for (String mode : params.getSupportedFocusModes()) {
                if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    CameraConfigManager.setContinuousSupported(true, context);

                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
            }
        }
        camera.setParameters(params);
    }

    public Point getScreenSize() {
        return screenSize;
    }

    public Point getPreviewSize() {
        return previewSize;
    }

    /**
     * Computed once and cached, and null before a camera is open. Width is two thirds of the
     * screen width, at least 100. Height is 130 unless the width is below 130, in which case
     * height equals width. For a 1081-wide screen where dpToPx(152) gives 456, the rect is (180,
     * 391, 900, 521). A negative top becomes 0 with half the screen height.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            int width = screenSize.x * 2 / 3;
            if (width < MIN_FRAME_SIZE) {
                width = MIN_FRAME_SIZE;
            }
            int height = 130;
            if (MIN_FRAME_HEIGHT > width) {
                height = width;
            }
            int leftOffset = (screenSize.x - width) / 2;
            int topOffset = FRAMING_TOP_OFFSET - ((Double)(130 / 2d)).intValue();
            if (topOffset < 0) {
                topOffset = 0;
                height = screenSize.y / 2;
            }
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);

            Logger.debug(TAG, "Calculated framing rect: " + framingRect);
        }
        return framingRect;
    }

    /**
     * Gives false with no open camera; otherwise reports the torch check from cameraFeatures.
     */
    public boolean isExposureSupported() {
        if (camera == null) {
            return false;
        }
        return cameraFeatures.checkTorchSupported(camera);
    }

    /**
     * Gives false with no open camera; otherwise reports the continuous-focus check from
     * cameraFeatures.
     */
    public boolean isContinuousFocusSupported() {
        if (camera == null) {
            return false;
        }
        return cameraFeatures.checkContinuousSupported(camera);
    }

    public boolean isAutoFocusSupported() {
        if (camera == null) {
            return false;
        }
        return cameraFeatures.isAutoFocusModeSupported(camera);
    }

    /**
     * The screen x axis is scaled by the preview height and y by the preview width, matching a
     * preview turned 90 degrees against a portrait screen. For preview 1920x1080 on a 1081x1921
     * screen, left 180 becomes 180*1080/1081 = 179. Multiplying before dividing keeps integer
     * precision.
     */
    public Rect getPreviewFramingRect() {
        if (previewFramingRect == null) {
            Rect rect = new Rect(getFramingRect());
            rect.left = rect.left * previewSize.y / screenSize.x;
            rect.right = rect.right * previewSize.y / screenSize.x;
            rect.top = rect.top * previewSize.x / screenSize.y;
            rect.bottom = rect.bottom * previewSize.x / screenSize.y;
            previewFramingRect = rect;
        }
        return previewFramingRect;
    }

    /**
     * Skips the call when the torch is already in the requested state, so toggling to the current
     * value does nothing.
     */
    public synchronized void setFeatureEnabled(boolean value) {
        if (value == cameraFeatures.getTorchState(camera)) {
            // Nothing to do
            return;
        }
        if (camera != null) {
            cameraFeatures.setTorch(camera, value);
        }
    }

    /**
     * Captures at once when autofocus is unsupported or a user-chosen focus just succeeded.
     * Otherwise it starts a focus pass and posts a timeout after 1500 ms. If starting focus
     * throws, it captures immediately, and the CAPTURING check in beginCapture ignores a repeated
     * request.
     */
    public void takePicture2() {
        if (!isCameraAvailable()) {
            Logger.verbose(TAG, "takePicture() triggered but camera is not open");
            return;
        }
        if (!cameraFeatures.isAutoFocusModeSupported(camera)) {
            camera.setPreviewCallback(null);
            beginCapture();
            return;
        }
        if (!centerFocus && focusStatus == FocusStatus.SUCCESS) {
            beginCapture();
            return;
        } else {
            try {
                camera.autoFocus(new AutoFocusRestartCallback(this));
            } catch (Throwable e) {
                beginCapture();
            }
            handler.sendEmptyMessageDelayed(MSG_TAKE_PICTURE_TIMEOUT, AUTO_FOCUS_DELAY_MS);
        }
    }

    /**
     * Replaces the cached framing rect and rescales it with the same axis swap as
     * getPreviewFramingRect. previewSize and screenSize must already be set.
     */
    public void setFramingRect(Rect rect) {
        this.framingRect = rect;
        Rect rect1 = new Rect(framingRect);
        rect1.left = rect1.left * previewSize.y / screenSize.x;
        rect1.right = rect1.right * previewSize.y / screenSize.x;
        rect1.top = rect1.top * previewSize.x / screenSize.y;
        rect1.bottom = rect1.bottom * previewSize.x / screenSize.y;
        previewFramingRect = rect1;
    }

    public static boolean isCameraReady(CameraManager cameraManager) {
        return cameraManager.isResponsive();
    }

    public static boolean checkFrameDark(CameraManager cameraManager, byte[] data, int width, int height) {
        return cameraManager.isFrameDark(data, width, height);
    }

    /**
     * Returns the count before incrementing it, so the first call after preview starts returns 0.
     */
    public static int nextPreviewFrame(CameraManager cameraManager) {
        return cameraManager.previewFrameCount ++;
    }

    public static int getPreviewFrameCount(CameraManager cameraManager) {
        return cameraManager.previewFrameCount;
    }

    public static Camera getCamera(CameraManager cameraManager) {
        return cameraManager.camera;
    }

    public static CameraPreviewListener getPreviewListener(CameraManager cameraManager) {
        return cameraManager.previewListener;
    }

    public static Handler getHandler(CameraManager cameraManager) {
        return cameraManager.handler;
    }

    /**
     * A failure to bind the surface is only logged, and preview still starts. The status becomes
     * IDLE and the frame count restarts at 0 before the sampler is posted 100 ms later.
     */
    private synchronized void startPreviewOn(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            if (displayInfo != null) {
                camera.setDisplayOrientation(displayInfo.getDisplayRotation());
            }
        } catch (IOException e) {
            Logger.verbose(TAG, "startPreview, error: " + e.toString());
        }
        camera.startPreview();
        camera.getParameters().setPreviewFormat(ImageFormat.NV21);
        status = CameraStatus.IDLE;
        previewFrameCount = 0;
        previewRunnable = new PreviewSampler(this);
        handler.postDelayed(previewRunnable, 100);
    }

    /**
     * Does nothing if a camera is already held. The finally block stores the result and posts
     * MSG_OPEN_CAMERA whether or not open succeeded, leaving camera null on failure.
     */
    private synchronized void openCameraDevice() {
        Camera camera = null;
        if (this.camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            Logger.debug(TAG, "camera service is available");
        } catch (Throwable e) {
            Logger.verbose(TAG, "camera service is not available");
        } finally {
            Logger.debug(TAG, "CAMERA_OPEN msg");
            this.camera = camera;
            Logger.debug(TAG, "camera " + this.camera);
            handler.sendEmptyMessage(MSG_OPEN_CAMERA);
        }
    }

    /**
     * getParameters throws once the camera is released or in error, so a successful call is taken
     * as a sign the camera still responds.
     */
    private boolean isResponsive() {
        if (camera == null) {
            return false;
        }
        try {
            camera.getParameters();
            return true;
        } catch (Exception e) {
            Logger.verbose(TAG, "getParameters error " + e);
            return false;
        }
    }

    // Samples the NV21 frame on a coarse grid and reports whether its average luminance is low
    private boolean isFrameDark(byte[] data, int width, int height) {
        synchronized (data) {
            // The grid is about 32 by 24 cells; steps below 1 are raised to 1 so small frames are
            // still sampled.
            int hStep = width / 32;
            int vStep = height / 24;

            if (hStep == 0) {
                hStep = 1;
            }
            if (vStep == 0) {
                vStep = 1;
            }
            int sum = 0;
            // In NV21 the luminance plane takes width*height bytes, followed by interleaved chroma
            // pairs at half vertical resolution. Row j>>1 and the even column i & ~1 pick the pair
            // shared by a 2x2 block.
            int plainOffset = width * height;
            int totalCount = 0;
            for (int j = 0 ; j < height ; j += hStep) {
                for (int i = 0 ; i < width ; i += vStep) {
                    int gray = data[j * width + i] & 0xff;
                    int u = data[plainOffset + (j >> 1) * width + (i & ~1) + 0] & 0xff;
                    int v = data[plainOffset + (j >> 1) * width + (i & ~1) + 1] & 0xff;
                    // Converts limited-range YUV to RGB, with luminance floored at 16. Y = 16 with
                    // both chroma bytes at 128 gives black (0, 0, 0).
                    gray = gray < 16 ? 16 : gray;
                    int red = Math.round(1.164f * (gray - 16) + 1.596f * (v - 128));
                    int green = Math.round(1.164f * (gray - 16) - 0.813f * (v - 128) - 0.391f * (u - 128));
                    int blue = Math.round(1.164f * (gray - 16) + 2.018f * (u - 128));

                    red = red < 0 ? 0 : red > 255 ? 255 : red;
                    green = green < 0 ? 0 : green > 255 ? 255 : green;
                    blue = blue < 0 ? 0 : blue > 255 ? 255 : blue;

                    // Each sample adds a luma value built from 0.2126 red, 0.7152 green and 0.0722
                    // blue. The running sum is truncated to an int after every add.
                    sum = (int) (0.7152 * green + 0.2126 * red + 0.0722 * blue + sum);
                    totalCount += 1;
                }
            }
            // The frame counts as dark when the average is below 32 out of 255; for example an
            // all-black frame averages 0 and gives true.
            if (sum / totalCount < 32) {
                return true;
            } else {
                return false;
            }
        }
    }

}

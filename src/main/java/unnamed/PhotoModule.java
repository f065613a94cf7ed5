/*
 * Connects CameraControls to a CameraManager it creates, acting as the controls' listener and as
 * the manager's callback, display info and preview listener. The constructor disables the controls
 * and wires both sides. When the preview starts it enables them, sets up the flash and focus
 * controls, and registers a shake detector if none is registered. Picture data disables the
 * controls again and goes to the PictureCallback. Detected shakes go to the manager, and taps and
 * captures reset the shake timer. release unregisters the detector and releases the camera.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.SurfaceHolder;

import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

public abstract class PhotoModule implements CameraControls.CameraControlsListener, CameraManager.CameraCallback, CameraManager.DisplayInfo, CameraManager.CameraPreviewListener {

    protected Context context;
    /**
     * Optional; picture data is dropped when it is unset.
     */
    private PictureCallback pictureCallback;
    private CaptureCallback captureCallback;
    private static final String TAG = "PhotoModule";

    private CameraManager cameraManager;
    private CameraControls controls;

    /**
     * Filled by setPreviewSize and returned as the same object by getDisplaySize, so the manager
     * sees later size changes.
     */
    private Point previewSize;
    private SensorManager sensorManager;
    /**
     * Non-null means a detector was created; release sets it back to null so the next preview
     * start registers a new one.
     */
    private SensorShakeDetector shakeDetector;

    public PhotoModule(CameraControls cameraControls, Context context) {
        controls = cameraControls;
        cameraManager = new CameraManager(context);
        this.context = context;
        init();
    }

    private void init() {
        // The controls stay disabled until the manager reports a started or available preview.
        controls.setControlsEnabled(false);
        cameraManager.setCameraCallback(this);
        cameraManager.setPreviewListener(this);
        cameraManager.setDisplayInfo(this);
        controls.setListener(this);

        previewSize = new Point();
        context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 注册传感器
     */
    private void registerSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = null;
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        shakeDetector = new SensorShakeDetector();
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 重置摇动检测的计时
     */
    private void resetShakeTimer() {
        if (shakeDetector != null) {
            shakeDetector.resetTimer();
        }
    }

    @Override
    public void onCancel() {
        // Resetting the timer makes the detector ignore shakes for SHAKE_INTERVAL_MS (2000 ms)
        // from this moment.
        resetShakeTimer();
        cameraManager.takePicture2();
    }

    public void setPreviewSize(int width, int height) {
        previewSize.set(width, height);
    }

    @Override
    public void onTapToFocus(Point point) {
        // A null point is still passed to the manager but does not reset the shake timer.
        if (point != null) {
            resetShakeTimer();
        }
        cameraManager.focusAtPoint(point);
    }

    public void setPreviewHolder(SurfaceHolder surfaceHolder) {
        cameraManager.setHolderAndOpen(surfaceHolder);
    }

    public void setCaptureCallback(CaptureCallback captureCallback1) {
        captureCallback = captureCallback1;
    }

    public void setPictureCallback(PictureCallback pictureCallback1) {
        pictureCallback = pictureCallback1;
    }

    @Override
    public void onFocusStatusChanged(CameraManager.FocusStatus focusStatus) {
        controls.onFocusStatusChanged(focusStatus);
    }

    @Override
    public void onTorchToggled(boolean on) {
        // The torch box state goes straight to setFeatureEnabled.
        cameraManager.setFeatureEnabled(on);
    }

    @Override
    public void onPictureData(byte[] data, int orientation) {
        // After a picture the controls stay disabled until a later preview callback enables them.
        controls.setControlsEnabled(false);
        if (pictureCallback != null) {
            pictureCallback.onPictureTaken(data, orientation);
        }
    }

    @Override
    public void onCameraReleased() {
        // A toast is shown only when the brand matches one of the two checked strings, the Latin
        // one ignoring case; the capture callback is notified on every device.
        if (Build.BRAND != null && (Build.BRAND.contains("华为") || Build.BRAND.toLowerCase().contains("huawei"))) {
            ToastUtil2.showLong("打开相机失败");
        }
        if (captureCallback != null) {
            captureCallback.onOpenFailed();
        }
    }

    @Override
    public void onPreviewStateChanged(boolean available) {
        controls.setControlsEnabled(available);
    }


    @Override
    public void onPreviewStarted() {
        controls.setControlsEnabled(true);
        // The flash controls are shown only when the manager reports exposure support.
        controls.setFlashControlsVisible(cameraManager.isExposureSupported());
        boolean autoFocus = cameraManager.isAutoFocusSupported();
        controls.setFocusEnabled(autoFocus);
        if (autoFocus && shakeDetector == null) {
            // Called on every preview start; a detector is registered only when none is
            // registered yet.
            registerSensor();
        }
        // If the box was checked, unchecking it fires TorchCheckListener, which turns the feature
        // off and clears torchChecked.
        controls.uncheckTorch();
    }

    @Override
    public void onPreviewChanged(boolean dark) {
        if (controls != null) {
            // PreviewFrameCallback calls this with true for dark frames, which checks the torch
            // box.
            controls.setTorchChecked(dark);
        }
    }

    @Override
    public void onFocusReset() {
        controls.showFocusAnimation();
    }

    @Override
    public void onCameraClosing() {
        controls.hideFocusAnimation();
    }

    @Override
    public Point getDisplaySize() {
        return previewSize;
    }

    @Override
    public boolean isReadyForCapture() {
        // True while TorchCheckListener has recorded the torch as on; PreviewFrameCallback then
        // skips analysis of the frame.
        return controls != null && controls.isTorchChecked();
    }

    @Override
    public void onCaptureFinished() {
        if (controls != null) {
            // PreviewFrameCallback calls this for dark frames while auto flash is off; it
            // refreshes the flash icon from the preference.
            controls.refreshFlashTorch();
        }
    }

    public boolean isCameraAvailable() {
        return cameraManager.isCameraAvailable();
    }

    public void release() {
        if (sensorManager != null) {
            // Unregistering and setting the detector to null lets a later preview start register a
            // new one.
            sensorManager.unregisterListener(shakeDetector);
            shakeDetector = null;
        }
        cameraManager.releaseCamera();
    }

    public interface CaptureCallback {
        public void onOpenFailed();
    }

    public interface PictureCallback {
        public void onPictureTaken(byte[] data, int orientation);
    }

    public class SensorShakeDetector implements SensorEventListener {

        /**
         * Smallest change in acceleration magnitude, in m/s², between two counted readings that
         * counts as a shake.
         */
        static final float SHAKE_THRESHOLD = 0.3f;
        private float lastMagnitude = 0;

        /**
         * A minimum time interval between two shakes (ms)
         */
        static final long SHAKE_INTERVAL_MS = 2000L;
        private long lastShakeTime = 0L;

        /**
         * @param values 传感器values数组
         * @return 三个方向上的加速度加和开根号后的值
         */
        private float computeMagnitude(float[] values) {
            // Length of the three-axis acceleration vector; at rest it stays near gravity, so only
            // changes between readings are compared.
            return (float) Math.sqrt((values[0] * values[0]) + (values[1] * values[1]) + (values[2] * values[2]));
        }

        /**
         * 摇动检测
         *
         * @param event onSensorChanged得到的SensorEvent
         * @return 是否摇动了手机
         */
        private boolean detectShake(SensorEvent event) {
            boolean shake = false;
            // 两次检测的时间间隔
            long timestamp = System.currentTimeMillis();
            // Within 2000 ms of the last shake or timer reset, readings are ignored and
            // lastMagnitude is not updated.
            if (timestamp - lastShakeTime < SHAKE_INTERVAL_MS) {
                return shake;
            }

            float magnitude = computeMagnitude(event.values);
            // Example: magnitudes 9.80 and then 10.20 give a delta of 0.40, which is above 0.3, so
            // a shake is reported and the interval starts again.
            float delt = Math.abs(magnitude - lastMagnitude);
            if (delt > SHAKE_THRESHOLD) {
                Logger.debug(TAG, "delt = " + delt);
            }
            lastMagnitude = magnitude;
            if (delt > SHAKE_THRESHOLD) {
                shake = true;
            }
            if (shake) {
                lastShakeTime = System.currentTimeMillis();
            }
            return shake;
        }

        public void resetTimer() {
            lastShakeTime = System.currentTimeMillis();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (detectShake(event)) {
                Logger.debug(TAG, "sensor changed");
                // Only a detected shake reaches the manager.
                cameraManager.onSensorChanged();
            }
        }
    }
}

/*
 * Answers camera capability questions and keeps a few capability flags across launches. The static
 * setters and getters store flash and continuous-focus support as booleans in a private
 * preferences file, and both default to true when never written. The instance methods read the
 * current Camera.Parameters and pass the mode checks to CameraConfigUtils. Any Throwable is logged
 * and the method returns false or leaves the camera unchanged. The readiness flag is plain state
 * that callers set and read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class CameraConfigManager {

    private static final String TAG = "CameraConfigManager";

    private Context context;

    /**
     * Changed only through setCameraReady; nothing in this class sets it on its own.
     */
    private boolean cameraReady;

    /**
     * Keys inside the CameraConfig preferences file, which each accessor opens with mode 0
     * (private).
     */
    private static final String KEY_FLASH_SUPPORTED = "flash_supported";
    private static final String KEY_CONTINUOUS_SUPPORTED = "continuous_supported";
    private static final String PREFS_NAME = "CameraConfig";

    public CameraConfigManager(Context context) {
        this.context = context;
    }

    public static void setContinuousSupported(boolean supported, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously, and its boolean result is discarded.
        editor.putBoolean(KEY_CONTINUOUS_SUPPORTED, supported).commit();
    }

    public static boolean isContinuousSupported(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 14, continuous focus is reported as unsupported whatever value was stored.
        if (sdkInt < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
            // Defaults to true when nothing was stored, so a device counts as capable until
            // setContinuousSupported(false, ...) is called.
            return sharedPreferences.getBoolean(KEY_CONTINUOUS_SUPPORTED, true);
        }
    }

    public static void setFlashSupported(boolean supported, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_FLASH_SUPPORTED, supported).commit();
    }

    public static boolean isFlashSupported(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        // Same default of true as continuous focus, but with no API-level check.
        return sharedPreferences.getBoolean(KEY_FLASH_SUPPORTED, true);
    }


    public void initFromCameraParameters(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point theScreenResolution = new Point();
        } catch (Throwable e) {
            Logger.verbose(TAG, "initFromCameraParameters" + e);
        }
    }

    public void setTorch(Camera camera, boolean newSetting) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            // The helper only changes the parameters object, and setParameters pushes that change
            // to the camera. A failure at either step is logged and leaves the torch as it was.
            CameraConfigUtils.setTorchMode(parameters, newSetting);
            camera.setParameters(parameters);
        } catch (Throwable e) {
            Logger.verbose(TAG, "setTorch " + e);
        }
    }

    public void setCameraReady(boolean cameraReady) {
        this.cameraReady = cameraReady;
    }

    public boolean isCameraReady() {
        return cameraReady;
    }

    /**
     * Returns false for a null camera or a failed parameter read; returns true only when torch
     * mode is listed as supported.
     */
    public boolean checkTorchSupported(Camera camera) {
        boolean ret = false;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                ret = CameraConfigUtils.isTorchSupported(parameters);
            } catch (Throwable e) {
                Logger.verbose(TAG, "checkTorchSupported" + e);
            }
        }
        return ret;
    }

    /**
     * Same null and failure handling as checkTorchSupported, but it checks for continuous-picture
     * focus.
     */
    public boolean checkContinuousSupported(Camera camera) {
        boolean ret = false;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                ret = CameraConfigUtils.isContinuousFocusSupported(parameters);
            } catch (Throwable e) {
                Logger.verbose(TAG, "checkContinuousSupported" + e);
            }
        }
        return ret;
    }

    /**
     * Same pattern, checking whether plain auto focus is listed.
     */
    public boolean isAutoFocusModeSupported(Camera camera) {
        boolean ret = false;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                ret = CameraConfigUtils.isAutoFocusSupported(parameters);
            } catch (Throwable e) {
                Logger.verbose(TAG, "isAutoFocusModeSupported" + e);
            }
        }
        return ret;
    }

    /**
     * Returns true only when the current flash mode is on or torch. Auto, off, red-eye, null
     * parameters, a null mode and any exception all give false.
     */
    public boolean getTorchState(Camera camera) {
        boolean ret = false;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null) {
                    String flashMode = parameters.getFlashMode();
                    if (flashMode != null) {
                        if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)
                                || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode))
                            ret = true;
                    }
                }
            } catch (Throwable e) {
                Logger.verbose(TAG, "getTorchState" + e);
            }
        }
        return ret;
    }
}

/*
 * Static helpers that choose and check flash and focus modes against the lists a Camera.Parameters
 * object reports. findSupportedMode picks the first wanted mode that appears in the supported
 * list. The setters write a mode only when one is found and it differs from the current mode, and
 * the checks return true when a mode is found. With null parameters every method does nothing or
 * returns false.
 */
package unnamed;

import android.hardware.Camera;

import java.util.List;

public class CameraConfigUtils {

    /**
     * The order of the arguments sets the preference: with supported [off, on, torch] and wanted
     * (torch, on), torch is returned. A null list gives null.
     */
    private static String findSupportedMode(List<String> availableModes, String... desiredModes) {
        if (availableModes != null) {
            for (String desiredMode : desiredModes) {
                if (availableModes.contains(desiredMode)) {
                    return desiredMode;
                }
            }
        }
        return null;
    }

    public static void setTorchMode(Camera.Parameters parameters, boolean enabled) {
        if (parameters != null) {
            List<String> supportedFlashModes = parameters.getSupportedFlashModes();

            String flashMode;
            if (enabled) {
                // Torch is preferred, and on is the fallback: supported [off, on] gives on.
                flashMode = findSupportedMode(supportedFlashModes, Camera.Parameters.FLASH_MODE_TORCH,
                        Camera.Parameters.FLASH_MODE_ON);
            } else {
                flashMode = findSupportedMode(supportedFlashModes, Camera.Parameters.FLASH_MODE_OFF);
            }

            // When no candidate is supported the parameters stay as they are, so a later
            // setParameters keeps the old flash mode.
            if (flashMode != null) {
                String currentFlashMode = parameters.getFlashMode();
                // Skips the write when the chosen mode is already current.
                if (!flashMode.equals(currentFlashMode)) {
                    parameters.setFlashMode(flashMode);
                }
            }
        }
    }

    public static boolean isTorchSupported(Camera.Parameters parameters) {
        boolean ret = false;
        if (parameters != null) {
            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
            // Only torch counts here; a device that lists on but not torch reports false, even
            // though setTorchMode would use on.
            ret = (null != findSupportedMode(supportedFlashModes, Camera.Parameters.FLASH_MODE_TORCH));
        }
        return ret;
    }

    public static void setFlashAutoMode(Camera.Parameters parameters, boolean enabled) {
        if (parameters != null) {
            List<String> supportedFlashModes = parameters.getSupportedFlashModes();

            String flashMode;
            if (enabled) {
                flashMode = findSupportedMode(supportedFlashModes, Camera.Parameters.FLASH_MODE_AUTO);
            } else {
                flashMode = findSupportedMode(supportedFlashModes, Camera.Parameters.FLASH_MODE_OFF);
            }
            // Logs null when the wanted mode (auto, or off) is not listed.
            Logger.debug("CameraConfigUtils", "Flash mode " + flashMode);
            if (flashMode != null) {
                String currentFlashMode = parameters.getFlashMode();
                if (!flashMode.equals(currentFlashMode)) {
                    parameters.setFlashMode(flashMode);
                }
            }
        }
    }

    public static boolean isContinuousFocusSupported(Camera.Parameters parameters) {
        boolean ret = false;
        if (parameters != null) {
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            // Only continuous-picture mode counts; a device that lists only continuous-video
            // reports false.
            ret = (null != findSupportedMode(supportedFocusModes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE));
        }
        return ret;
    }

    public static boolean isAutoFocusSupported(Camera.Parameters parameters) {
        boolean ret = false;
        if (parameters != null) {
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            ret = (null != findSupportedMode(supportedFocusModes, Camera.Parameters.FOCUS_MODE_AUTO));
        }
        return ret;
    }
}

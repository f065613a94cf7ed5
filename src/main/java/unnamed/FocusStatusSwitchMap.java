/*
 * A lookup table from CameraManager.FocusStatus ordinals to case numbers: MOVING to 1, SUCCESS to
 * 2, FAILED to 3, and any other constant to 0. Each assignment catches NoSuchFieldError, so a
 * constant missing at run time leaves its slot at 0 rather than failing class initialisation.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

public class FocusStatusSwitchMap {
    public static final int[] $SwitchMap$com$obtezo$zuoyeshenqi$afanti$camera$CameraManager$FocusStatus = new int[CameraManager.FocusStatus.values().length];

    static {
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$camera$CameraManager$FocusStatus[CameraManager.FocusStatus.MOVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$camera$CameraManager$FocusStatus[CameraManager.FocusStatus.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$camera$CameraManager$FocusStatus[CameraManager.FocusStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

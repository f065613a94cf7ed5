/*
 * PhotoModule variant that reports a front-facing camera and a fixed display rotation of 90
 * degrees to the camera manager.
 */
package unnamed;

import android.content.Context;

public class RotatedPhotoModuleAlt extends PhotoModule {

    public RotatedPhotoModuleAlt(CameraControls cameraControls, Context context) {
        super(cameraControls,context);
    }

    @Override
    public boolean isFrontFacing() {
        return true;
    }

    @Override
    public int getDisplayRotation() {
        return 90;
    }
}

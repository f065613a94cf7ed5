/*
 * PhotoModule variant that reports a front-facing camera and a fixed display rotation of 90
 * degrees to the camera manager.
 */
package unnamed;

import android.content.Context;

public class RotatedPhotoModule extends PhotoModule {

    public RotatedPhotoModule(CameraControls cameraControls, Context context1) {
        super(cameraControls, context1);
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

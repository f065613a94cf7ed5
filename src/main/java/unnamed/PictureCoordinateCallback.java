/*
 * Receives the crop view's initial coordinates and saves x, y, width and height into slots 0 to 3
 * of the picture activity's previous-coordinates array. The maxOffset and containerFrame arguments
 * are ignored, and the array needs at least four slots.
 */
package unnamed;

import android.graphics.Rect;

import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

class PictureCoordinateCallback implements InitCoordinateListener {
        final PictureScaleRunnable owner;


    PictureCoordinateCallback(PictureScaleRunnable owner) {
        this.owner = owner;
    }

    @Override
        public void onInitCoordinate(int maxOffset, Rect containerFrame, float x, float y, float width, float height) {
            ProcessPictureActivity.getPreviousCoordinates(owner.activity)[0]=x;
            ProcessPictureActivity.getPreviousCoordinates(owner.activity)[1]=y;
            ProcessPictureActivity.getPreviousCoordinates(owner.activity)[2]=width;
            ProcessPictureActivity.getPreviousCoordinates(owner.activity)[3]=height;
        }
    }

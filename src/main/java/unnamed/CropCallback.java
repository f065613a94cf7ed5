/*
 * Callback receiving a crop id, its Rect and four float edge values.
 */
package unnamed;

import android.graphics.Rect;

public interface CropCallback {
    void onCropChanged(int cropId, Rect rect, float left, float top, float right, float bottom);
}

/*
 * Single-method callback: all six values arrive in one call, with the window given by its top-left
 * corner and its size.
 */
package unnamed;

import android.graphics.Rect;

/**
 * Receives the first crop window a crop view places on its picture: the largest distance a
 * handle is grabbed from, the frame of the shown picture, and the window as x, y, width, height.
 */
public interface InitCoordinateListener {
    void onInitCoordinate(int maxOffset, Rect containerFrame, float x, float y, float width, float height);
}

/*
 * Tests whether a touch falls inside a view's on-screen rectangle.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 判断view是否被触摸
 */
public class ViewTouchUtils {


    public static boolean isTouchInView(View view, MotionEvent ev) {
        int[] location = new int[2];
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(location);
        boolean result = isPointInRect(location, width, height, ev);
        return result;
    }

    public static boolean isPointInRect(int[] leftTopPoint, int width,
            int height, MotionEvent ev) {
        // Bounds are strict: for a view at (100,200) sized 50x40, x must be above 100 and below
        // 150, so a touch at exactly x=100 counts as outside.
        return leftTopPoint[0] < ev.getX()
                    && leftTopPoint[1] < ev.getY()
                    && (leftTopPoint[0] + width) > ev.getX()
                    && (leftTopPoint[1] + height) > ev.getY();
    }
}

package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * Computes the bounding rectangle describing where  {@code Bitmap} would be rendered if it was to be
 * centered inside a {@code View} with the specified dimensions, in screen space. The {@code Bitmap}
 * is scaled down to fit the view when it is larger than the view, but never scaled up and never
 * stretched using independent scales for the X and Y axis.
 */
public class ImageFitter {
    /**
     * Computes the bounding rectangle describing where  {@code Bitmap} would be rendered if it was to be
     * centered inside the given {@code View}, in screen space.
     */
    public static Rect fitRect(Bitmap bitmap, View view) {
        return computeFit(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    /**
     * Computes the bounding rectangle describing where a {@code Bitmap} of dimensions
     * {@code (bitmapWidth, bitmapHeight)} would be rendered if it was to be centered inside a
     * {@code View} of dimensions {@code (viewWidth, viewHeight)}, in screen space.
     */
    public static Rect fitRect(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        return computeFit(bitmapWidth, bitmapHeight, viewWidth, viewHeight);
    }

    /**
     * An axis that already fits keeps an infinite scale, so the smaller, finite scale decides
     * which axis is pinned to the view. For example, a 2000x1000 bitmap in a 1000x1000 view gives
     * Rect(0, 250, 1000, 750).
     */
    private static Rect computeFit(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        double scaleX = Double.POSITIVE_INFINITY, scaleY = Double.POSITIVE_INFINITY;
        if (viewWidth < bitmapWidth) {
            scaleX = viewWidth / (double) bitmapWidth;
        }
        if (viewHeight < bitmapHeight) {
            scaleY = viewHeight / (double) bitmapHeight;
        }

        double scaledHeight, scaledWidth;
        if (scaleX != Double.POSITIVE_INFINITY || scaleY != Double.POSITIVE_INFINITY) {
            if (scaleX <= scaleY) {
                scaledWidth = viewWidth;
                // An int times a double is computed in double, so large sizes cannot overflow int
                // here.
                scaledHeight = (bitmapHeight * scaledWidth) / bitmapWidth;
            } else {
                scaledHeight = viewHeight;
                scaledWidth = (bitmapWidth * scaledHeight) / bitmapHeight;
            }
        } else {
            scaledWidth = bitmapWidth;
            scaledHeight = bitmapHeight;
        }

        int left, top;
        // Exact equality holds only for the axis pinned above. Otherwise the unscaled bitmap is
        // centred on both axes.
        if (scaledWidth == viewWidth) {
            left = 0;
            top = (int) Math.round((viewHeight - scaledHeight) / 2d);
        } else if (scaledHeight == viewHeight) {
            left = (int) Math.round((viewWidth - scaledWidth) / 2d);
            top = 0;
        } else {
            left = (int) Math.round((viewWidth - scaledWidth) / 2d);
            top = (int) Math.round((viewHeight - scaledHeight) / 2d);
        }

        // The size is rounded up while the offset is rounded to nearest, so the rect can extend
        // one pixel past a centred position.
        return new Rect(left, top, (int) Math.ceil(scaledWidth) + left, (int) Math.ceil(scaledHeight) + top);
    }
}

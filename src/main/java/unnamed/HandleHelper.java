/*
 * Maps a touch point to one of a CropCover's handles and computes how far the touch sits from the
 * point a handle controls. Hit zones are square. A corner matches within touchRange on both axes.
 * An edge matches within touchRange across it and strictly between its corners along it. The
 * interior matches strictly inside the box. Whether the interior beats the edges depends on
 * CropOverlayView.showGuidelines for the cover. Trying findEdgeHandle, findInteriorHandle and
 * findInteriorIfUnlocked in that order gives the same answer as findHandle. resolveHandle adds
 * filtering against a handle already held.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;


public class HandleHelper {

    private static final int TOUCH_RADIUS_DP = 24;

    /**
     * Converts 24dp to pixels using the display density; at density 2.0 this is 48px.
     */
    public static float getTouchRadius(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOUCH_RADIUS_DP, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the handle's anchor minus the touch on each axis. Side handles use one axis and
     * leave the other at 0: for LEFT with left = 100 and touchX = 110 the result is (-10, 0).
     * CENTER uses the box midpoint, so left 0, right 200 and touchX 90 give cx = 10. A null handle
     * yields null.
     */
    public static Pair<Float, Float> calculateHandleOffset(Handle handle, float touchX, float touchY, float left, float top, float right, float bottom) {
        if (handle == null) {
            return null;
        }
        float cx = 0.0F;
        float cy = 0.0F;
        switch (handle.getType()) {
            case TOP_LEFT:
                cx = left - touchX;
                cy = top - touchY;
                break;
            case TOP_RIGHT:
                cx = right - touchX;
                cy = top - touchY;
                break;
            case BOTTOM_LEFT:
                cx = left - touchX;
                cy = bottom - touchY;
                break;
            case BOTTOM_RIGHT:
                cx = right - touchX;
                cy = bottom - touchY;
                break;
            case LEFT:
                cx = left - touchX;
                break;
            case TOP:
                cy = top - touchY;
                break;
            case RIGHT:
                cx = right - touchX;
                break;
            case BOTTOM:
                cy = bottom - touchY;
                break;
            case CENTER:
                cx = (right + left) / 2 - touchX;
                cy = (top + bottom) / 2 - touchY;
                break;
        }
        return new Pair<>(cx, cy);
    }

    /**
     * First picks a handle with the same priority as findHandle. If a handle is already held, the
     * pick survives only when it is listed for the held handle; otherwise the result is null.
     * Holding left admits right, topRight or bottomRight. Holding topLeft admits bottom,
     * bottomRight or right. Holding center always yields null. A held handle that matches none of
     * the branches leaves the pick unchanged.
     */
    public static Handle resolveHandle(float touchX, float touchY, float left, float top, float right, float bottom, float touchRange, Handle currentHandle, CropCover cover) {
        Handle newHandle = null;

        // Corners are tested first and in this order. When the box is smaller than twice
        // touchRange, top-left therefore wins a touch that falls in several corner zones.
        if (isNear(touchX, touchY, left, top, touchRange)) {
            newHandle = cover.getHandles().topLeft;
        }
        else if (isNear(touchX, touchY, right, top, touchRange)) {
            newHandle = cover.getHandles().topRight;
        }
        else if (isNear(touchX, touchY, left, bottom, touchRange)) {
            newHandle = cover.getHandles().bottomLeft;
        }
        else if (isNear(touchX, touchY, right, bottom, touchRange)) {
            newHandle = cover.getHandles().bottomRight;
        }
        else if (isInside(touchX, touchY, left, top, right, bottom) && isNotLocked(cover)) {
            newHandle = cover.getHandles().center;
        }
        else if (isOnHorizontalEdge(touchX, touchY, left, right, top, touchRange)) {
            newHandle = cover.getHandles().top;
        }
        else if (isOnHorizontalEdge(touchX, touchY, left, right, bottom, touchRange)) {
            newHandle = cover.getHandles().bottom;
        }
        else if (isOnVerticalEdge(touchX, touchY, left, top, bottom, touchRange)) {
            newHandle = cover.getHandles().left;
        }
        else if (isOnVerticalEdge(touchX, touchY, right, top, bottom, touchRange)) {
            newHandle = cover.getHandles().right;
        }
        else if (isInside(touchX, touchY, left, top, right, bottom) && !isNotLocked(cover)) {
            newHandle = cover.getHandles().center;
        }

        if (currentHandle != null) {
            if (currentHandle == cover.getHandles().left) {
                newHandle = keepIfListed(newHandle, cover.getHandles().right, cover.getHandles().topRight, cover.getHandles().bottomRight);
            } else if (currentHandle == cover.getHandles().right) {
                newHandle = keepIfListed(newHandle, cover.getHandles().left, cover.getHandles().topLeft, cover.getHandles().bottomLeft);
            } else if (currentHandle == cover.getHandles().top) {
                newHandle = keepIfListed(newHandle, cover.getHandles().bottom, cover.getHandles().bottomLeft, cover.getHandles().bottomRight);
            } else if (currentHandle == cover.getHandles().bottom) {
                newHandle = keepIfListed(newHandle, cover.getHandles().top, cover.getHandles().topLeft, cover.getHandles().topRight);
            } else if (currentHandle == cover.getHandles().topLeft) {
                newHandle = keepIfListed(newHandle, cover.getHandles().bottom, cover.getHandles().bottomRight, cover.getHandles().right);
            } else if (currentHandle == cover.getHandles().topRight) {
                newHandle = keepIfListed(newHandle, cover.getHandles().left, cover.getHandles().bottom, cover.getHandles().bottomLeft);
            } else if (currentHandle == cover.getHandles().bottomLeft) {
                newHandle = keepIfListed(newHandle, cover.getHandles().right, cover.getHandles().top, cover.getHandles().topRight);
            } else if (currentHandle == cover.getHandles().bottomRight) {
                newHandle = keepIfListed(newHandle, cover.getHandles().left, cover.getHandles().top, cover.getHandles().topLeft);
            } else if (currentHandle == cover.getHandles().center) {
                newHandle = null;
            }
        }

        return newHandle;
    }

    /**
     * Returns the first match in this order: corners, interior when showGuidelines is false, then
     * top, bottom, left and right, then interior when it is true. Returns null when the touch hits
     * nothing.
     */
    public static Handle findHandle(float touchX, float touchY, float left, float top, float right, float bottom, float touchRange, CropCover cover) {
        if (isNear(touchX, touchY, left, top, touchRange)) {
            return cover.getHandles().topLeft;
        }
        if (isNear(touchX, touchY, right, top, touchRange)) {
            return cover.getHandles().topRight;
        }
        if (isNear(touchX, touchY, left, bottom, touchRange)) {
            return cover.getHandles().bottomLeft;
        }
        if (isNear(touchX, touchY, right, bottom, touchRange)) {
            return cover.getHandles().bottomRight;
        }
        if (isInside(touchX, touchY, left, top, right, bottom) && isNotLocked(cover)) {
            return cover.getHandles().center;
        }
        if (isOnHorizontalEdge(touchX, touchY, left, right, top, touchRange)) {
            return cover.getHandles().top;
        }
        if (isOnHorizontalEdge(touchX, touchY, left, right, bottom, touchRange)) {
            return cover.getHandles().bottom;
        }
        if (isOnVerticalEdge(touchX, touchY, left, top, bottom, touchRange)) {
            return cover.getHandles().left;
        }
        if (isOnVerticalEdge(touchX, touchY, right, top, bottom, touchRange)) {
            return cover.getHandles().right;
        }
        if (isInside(touchX, touchY, left, top, right, bottom) && !isNotLocked(cover)) {
            return cover.getHandles().center;
        }

        return null;
    }

    /**
     * Returns selectedHandle when it is reference-equal to one of the listed handles, else null. A
     * null selection always comes back null.
     */
    private static Handle keepIfListed(Handle selectedHandle, Handle... excludedHandles) {
        for (int i = 0; i < excludedHandles.length; i++) {
            if (selectedHandle == excludedHandles[i]) {
                return selectedHandle;
            }
        }
        return null;
    }

    /**
     * A square test, not a circle: with touchRange 48 and a corner at (100, 100), a touch at (140,
     * 60) counts as near.
     */
    private static boolean isNear(float touchX, float touchY, float edgeX, float edgeY, float touchRange) {
        return Math.abs(touchX - edgeX) <= touchRange && Math.abs(touchY - edgeY) <= touchRange;
    }

    /**
     * x must lie strictly between left and right, and y within touchRange of the edge line.
     */
    private static boolean isOnHorizontalEdge(float touchX, float touchY, float left, float right, float edgeY, float touchRange) {
        return touchX > left && touchX < right && Math.abs(touchY - edgeY) <= touchRange;
    }

    /**
     * Negates CropOverlayView.showGuidelines(cover), which decides whether interior touches take
     * priority over edges in the finders.
     */
    private static boolean isNotLocked(CropCover cover) {
        return !CropOverlayView.showGuidelines(cover);
    }

    /**
     * Tests only the four corners, in the same order as findHandle, and returns null when none is
     * within reach.
     */
    public static Handle findEdgeHandle(float touchX, float touchY, float left, float top, float right, float bottom, float touchRange, CropCover cover) {
        Handle selectedHandle = null;

        if (isNear(touchX, touchY, left, top, touchRange)) {
            selectedHandle = cover.getHandles().topLeft;
        }
        else if (isNear(touchX, touchY, right, top, touchRange)) {
            selectedHandle = cover.getHandles().topRight;
        }
        else if (isNear(touchX, touchY, left, bottom, touchRange)) {
            selectedHandle = cover.getHandles().bottomLeft;
        }
        else if (isNear(touchX, touchY, right, bottom, touchRange)) {
            selectedHandle = cover.getHandles().bottomRight;
        }

        return selectedHandle;
    }

    /**
     * Mirror of isOnHorizontalEdge: x within touchRange of the edge line, y strictly between top
     * and bottom.
     */
    private static boolean isOnVerticalEdge(float touchX, float touchY, float edgeX, float top, float bottom, float touchRange) {
        return Math.abs(touchX - edgeX) <= touchRange && touchY > top && touchY < bottom;
    }

    /**
     * The non-corner checks of findHandle: interior when showGuidelines is false, then top,
     * bottom, left and right. It does not exclude corner zones, so callers try findEdgeHandle
     * first.
     */
    public static Handle findInteriorHandle(float touchX, float touchY, float left, float top, float right, float bottom, float touchRange, CropCover cover) {
        if (HandleHelper.isInside(touchX, touchY, left, top, right, bottom) && HandleHelper.isNotLocked(cover)) {
            return cover.getHandles().center;
        } else if (HandleHelper.isOnHorizontalEdge(touchX, touchY, left, right, top, touchRange)) {
            return cover.getHandles().top;
        } else if (HandleHelper.isOnHorizontalEdge(touchX, touchY, left, right, bottom, touchRange)) {
            return cover.getHandles().bottom;
        } else if (HandleHelper.isOnVerticalEdge(touchX, touchY, left, top, bottom, touchRange)) {
            return cover.getHandles().left;
        } else if (HandleHelper.isOnVerticalEdge(touchX, touchY, right, top, bottom, touchRange)) {
            return cover.getHandles().right;
        } else {
            return null;
        }
    }

    /**
     * Strict inequalities, so a touch exactly on a border line is not inside.
     */
    private static boolean isInside(float touchX, float touchY, float left, float top, float right, float bottom) {
        return touchX > left && touchX < right && touchY > top && touchY < bottom;
    }

    /**
     * Returns center only for a touch strictly inside the box while showGuidelines(cover) is true,
     * matching the final fallback of findHandle.
     */
    public static Handle findInteriorIfUnlocked(float touchX, float touchY, float left, float top, float right, float bottom, float touchRange, CropCover cover) {
        if (HandleHelper.isInside(touchX, touchY, left, top, right, bottom) && !HandleHelper.isNotLocked(cover)) {
            return cover.getHandles().center;
        } else {
            return null;
        }
    }
}

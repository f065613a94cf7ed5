/*
 * Moves a crop window's edges, which are held in the CropCover's EdgeSet. Each Handle has one Type
 * and writes only the edges that type owns. HandleSet creates one Handle per type for the same
 * cover.
 */
package unnamed;

import android.graphics.Rect;

/**
 * One grip of a crop window. Dragging it to a point moves the edges it owns there, kept inside
 * the picture and no smaller than the minimum size; the centre grip moves the whole window.
 */
public class Handle {

    public enum Type {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
    }

    private final Type type;
    private final CropCover cover;

    public Handle(Type type, CropCover cover) {
        this.type = type;
        this.cover = cover;
    }

    public Type getType() {
        return type;
    }

    /**
     * When min is greater than max, the lower bound wins: clamp(5, 20, 10) returns 20.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Moves the owned edges to (x, y), which is the touch point plus the offset from
     * HandleHelper.calculateHandleOffset.
     */
    public void updateCropWindow(float x, float y, Rect bounds, float minSize) {
        // Edge values are read once, up front. Each limit below uses the opposite edge, which this
        // handle never moves.
        EdgeSet edges = cover.getEdges();
        float left = edges.left.getValue();
        float top = edges.top.getValue();
        float right = edges.right.getValue();
        float bottom = edges.bottom.getValue();
        if (type == Type.CENTER) {
            float halfWidth = (right - left) / 2;
            float halfHeight = (bottom - top) / 2;
            // The centre can go only where the whole window still fits. With bounds 0 to 100 and a
            // window from 10 to 50 (half width 20), x 90 clamps to 80 and the window becomes 60 to
            // 100.
            float centerX = clamp(x, bounds.left + halfWidth, bounds.right - halfWidth);
            float centerY = clamp(y, bounds.top + halfHeight, bounds.bottom - halfHeight);
            edges.left.setValue(centerX - halfWidth);
            edges.right.setValue(centerX + halfWidth);
            edges.top.setValue(centerY - halfHeight);
            edges.bottom.setValue(centerY + halfHeight);
            return;
        }
        if (type == Type.LEFT || type == Type.TOP_LEFT || type == Type.BOTTOM_LEFT) {
            // Keeps the left edge inside the picture and at least minSize left of the right edge.
            // With bounds.left 0, right 80 and minSize 20, x 70 becomes 60.
            edges.left.setValue(clamp(x, bounds.left, right - minSize));
        }
        if (type == Type.RIGHT || type == Type.TOP_RIGHT || type == Type.BOTTOM_RIGHT) {
            edges.right.setValue(clamp(x, left + minSize, bounds.right));
        }
        if (type == Type.TOP || type == Type.TOP_LEFT || type == Type.TOP_RIGHT) {
            edges.top.setValue(clamp(y, bounds.top, bottom - minSize));
        }
        if (type == Type.BOTTOM || type == Type.BOTTOM_LEFT || type == Type.BOTTOM_RIGHT) {
            edges.bottom.setValue(clamp(y, top + minSize, bounds.bottom));
        }
    }
}

/*
 * Immutable value object: every field is final, set once by the constructor in the order id,
 * colour, left, top, right, bottom, and read back through getters. The bounds are stored as given,
 * with no ordering or range check.
 */
package unnamed;

/**
 * The stored form of one crop window: its id, border colour and bounds.
 */
public class CoverValues {
    private final int cropId;
    private final int borderColor;
    /**
     * Edges are floats in the caller's coordinate space. right and bottom are edges, not width and
     * height.
     */
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public CoverValues(int cropId, int borderColor, float left, float top, float right, float bottom) {
        this.cropId = cropId;
        this.borderColor = borderColor;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getCropId() {
        return cropId;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}

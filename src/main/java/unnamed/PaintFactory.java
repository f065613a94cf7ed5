package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.TypedValue;

public class PaintFactory {

    /**
     * As an int colour, -1 is 0xFFFFFFFF.
     */
    private static final int NO_COLOR = -1; // Color of the corner handles (opaque white).
    private static final String GRID_COLOR = "#99FFFFFF"; // Grid line color
    private static final String SHADE_COLOR = "#66000000"; // Shadow color

    private static final float BORDER_WIDTH_DP = 2; // The width of crop window border in DP.
    private static final float HANDLE_WIDTH_DP = 5; // The width of the crop window corner handle in DP.
    private static final float GRID_WIDTH_DP = 1; // The width of the grid lines in pixels.

    private static final float DASH_LENGTH_DP = 5;
    private static final float DASH_GAP_DP = 3;

    /**
     * This method creates a Paint object that is suitable for the crop window border.
     * Since the crop window border is a line, the Paint Style is STROKE.
     */
    public static Paint createBorderPaint(Context context) {
        // The GRID_COLOR set below is a default only. CropCover replaces it with its border
        // colour.
        float strokeWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,BORDER_WIDTH_DP , context.getResources().getDisplayMetrics());
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(GRID_COLOR));
        paint.setStrokeWidth(strokeWidthPx);
        paint.setStyle(Paint.Style.STROKE);

        return paint;
    }

    /**
     * This method returns the float in DP that represents the width of the corner handles.
     * The handle width is a constant float value.
     */
    public static float getHandleWidth() {
        // Returns dp, not pixels. Callers must convert it before drawing.
        return HANDLE_WIDTH_DP;
    }

    /**
     * @return Returns a new Paint object for the grid square.
     */
    public static Paint createGridPaint() {
        // Initialize the Paint object.
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(GRID_COLOR));
        // Set as raw pixels without dp conversion, so the grid line is 1 px at every density.
        paint.setStrokeWidth(GRID_WIDTH_DP);
        return paint;
    }

    /**
     * A border paint with 5 dp dashes and 3 dp gaps. At density 2.0 that is 10 px on and 6 px off.
     */
    public static Paint createDashedGridPaint(Context c) {
        Paint paint = PaintFactory.createBorderPaint(c);
        float dx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,DASH_LENGTH_DP , c.getResources().getDisplayMetrics());
        float dy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,DASH_GAP_DP , c.getResources().getDisplayMetrics());
        paint.setPathEffect(new DashPathEffect(new float[]{ dx, dy}, 0));
        return paint;
    }

    /**
     * This method returns the float in DP that represents the width of the crop window border.
     * The border width is a constant float value.
     */
    public static float getBorderWidth() {
        // Returns dp, not pixels. Callers must convert it before drawing.
        return BORDER_WIDTH_DP;
    }

    /**
     * This method creates a Paint object suitable for the semi-transparent overlay outside the
     * crop window. Since the overlay is a rectangle, the Paint Style is FILL.
     */
    public static Paint createShadePaint(Context c) {
        // No style is set, so a new Paint's default FILL style applies.
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(SHADE_COLOR));
        return paint;
    }

    public static Paint createWhitePaint(Context c) {
        Paint paint = new Paint();
        paint.setARGB(255,255,255,255);

        return paint;
    }

    /**
     * This method creates a Paint object suitable for the crop window handle.
     * The Paint Style is STROKE.
     */
    public static Paint createHandlePaint(Context c) {
        // Determine the stroke width for the crop window corner.
        final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,HANDLE_WIDTH_DP , c.getResources().getDisplayMetrics());
        // Initialize the Paint object.
        Paint paint = new Paint();
        paint.setColor(NO_COLOR);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }
}

/*
 * Holds one crop box's state: its id, its border color and Paint, an EdgeSet and HandleSet, an
 * active flag, and a listener that is told on demand. The bounds exist twice. The edge values are
 * what toJson writes and loadJson fills. The plain left/top/right/bottom floats and boundsSet are
 * what applyCover fills and the getters return. The static fromJson parses the same JSON shape
 * into a CoverValues for the third constructor or applyCover.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CropCover {

    private static final String KEY_ID = "ID";
    private static final String KEY_LEFT = "LEFT";
    private static final String KEY_TOP = "TOP";
    private static final String KEY_RIGHT = "RIGHT";
    private static final String KEY_BOTTOM = "BOTTOM";
    private static final String KEY_BORDER_COLOR = "BORDERCORLOR";

    /**
     * Both plain constructors leave the bounds unset, with bottom at -1 and boundsSet false.
     * initPaint runs last because it colours the paint with borderColor.
     */
    public CropCover(int cropId, int borderColor, CropListener listener, Context c) {
        this.cropId = cropId;
        this.borderColor = borderColor;
        this.listener = listener;
        initPaint(c);
    }

    /**
     * Keeps the border color from the field initializer.
     */
    public CropCover(int cropId, CropListener listener, Context c) {
        this.cropId = cropId;
        this.listener = listener;
        initPaint(c);
    }

    /**
     * Copies the values into both the edge set and the plain bounds and marks the bounds as set.
     * coverValues must be non-null.
     */
    public CropCover(CoverValues coverValues, CropListener listener, Context c) {
        this.cropId = coverValues.getCropId();
        this.borderColor = coverValues.getBorderColor();
        edges.left.setValue(coverValues.getLeft());
        edges.top.setValue(coverValues.getTop());
        edges.right.setValue(coverValues.getRight());
        edges.bottom.setValue(coverValues.getBottom());
        this.left = coverValues.getLeft();
        this.top = coverValues.getTop();
        this.right = coverValues.getRight();
        this.bottom = coverValues.getBottom();
        this.boundsSet = true;
        this.listener = listener;
        initPaint(c);
    }

    /**
     * Any failure is logged and yields null, so callers must check the result. This covers
     * malformed JSON, a missing key, or an edge string that is not a float. Edges are read as
     * strings and parsed, the same way loadJson reads them.
     */
    public static CoverValues fromJson(String content) {
        CoverValues coverValues = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            int cropId = jsonObject.getInt(KEY_ID);
            int borderColor = jsonObject.getInt(KEY_BORDER_COLOR);
            float left = Float.parseFloat(jsonObject.getString(KEY_LEFT));
            float top = Float.parseFloat(jsonObject.getString(KEY_TOP));
            float right = Float.parseFloat(jsonObject.getString(KEY_RIGHT));
            float bottom = Float.parseFloat(jsonObject.getString(KEY_BOTTOM));
            coverValues = new CoverValues(cropId, borderColor, left, top, right, bottom);
        } catch (Exception exception) {
            Log.e("croper", "EachCroper's getContentCover. error:" + exception);
        }
        return coverValues;
    }

    /**
     * The factory paint's color is overwritten with borderColor, so this call must follow the
     * borderColor assignment.
     */
    private void initPaint(Context c) {
        paint = PaintFactory.createBorderPaint(c);
        paint.setColor(borderColor);
    }

    /**
     * Updates the id, the color and the plain bounds, but not the edge set. boundsSet is derived
     * from top: top = -1.0 gives false, while top = 0 or 5 gives true.
     */
    public void applyCover(CoverValues coverValues) {
        cropId = coverValues.getCropId();
        borderColor = coverValues.getBorderColor();
        paint.setColor(borderColor);
        top = coverValues.getTop();
        left = coverValues.getLeft();
        right = coverValues.getRight();
        bottom = coverValues.getBottom();
        boundsSet = Math.abs(top - -1.0F) > 0.0001;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Serializes the id, the color and the edge-set values, not the plain bounds. If a put fails,
     * the error is logged and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ID, cropId);
            jsonObject.put(KEY_BORDER_COLOR, borderColor);
            jsonObject.put(KEY_LEFT, edges.left.getValue());
            jsonObject.put(KEY_TOP, edges.top.getValue());
            jsonObject.put(KEY_RIGHT, edges.right.getValue());
            jsonObject.put(KEY_BOTTOM, edges.bottom.getValue());
        } catch (JSONException exception) {
            Log.e("croper", "EachCroper's getContent. error:" + exception);
        }
        return jsonObject;
    }

    /**
     * Fields are assigned in order, so a failure midway leaves the earlier ones changed. With TOP
     * missing, the id, color, paint and left edge are already updated. Only the edge set is
     * touched, not the plain bounds or boundsSet.
     */
    public void loadJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            cropId = jsonObject.getInt(KEY_ID);
            borderColor = jsonObject.getInt(KEY_BORDER_COLOR);
            paint.setColor(borderColor);
            edges.left.setValue(Float.parseFloat(jsonObject.getString(KEY_LEFT)));
            edges.top.setValue(Float.parseFloat(jsonObject.getString(KEY_TOP)));
            edges.right.setValue(Float.parseFloat(jsonObject.getString(KEY_RIGHT)));
            edges.bottom.setValue(Float.parseFloat(jsonObject.getString(KEY_BOTTOM)));
        } catch (Exception exception) {
            Log.e("croper", "EachCroper's setContent. error:" + exception);
        }
    }

    /**
     * Requires a non-null listener, which receives this cover itself.
     */
    public void notifyListener() {
        listener.onCoverChanged(this);
    }

    public EdgeSet getEdges() {
        return edges;
    }

    public HandleSet getHandles() {
        return handles;
    }

    public int getCropId() {
        return cropId;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return bottom;
    }

    public boolean isBoundsSet() {
        return boundsSet;
    }

    private int cropId = 0;
    private EdgeSet edges = new EdgeSet();
    /**
     * Built during field initialization with this, before any constructor body runs, so the handle
     * set already exists when a constructor executes.
     */
    private HandleSet handles = new HandleSet(this);
    private int borderColor = 0x99ffffff;
    private CropListener listener;
    private boolean active = false;
    private Paint paint;
    private float left;
    private float top;
    private float right;
    /**
     * Only bottom starts at -1; the other bounds default to 0.
     */
    private float bottom = -1.0F;
    private boolean boundsSet = false;

}

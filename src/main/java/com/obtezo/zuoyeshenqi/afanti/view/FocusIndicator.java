/*
 * Draws a square focus marker around a point, made of four rounded corner brackets, for a host
 * View that calls drawFocusIndicator while drawing. The geometry comes from two sizes, the bracket
 * arm length and half the square's edge, both derived from density-converted constants. setScale
 * recomputes them and invalidates the host so the new size is drawn. Drawing strokes a rounded
 * rectangle but clips away the middle of each side, so only the corners remain.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class FocusIndicator {
    private final static String TAG = "FocusIndicator";
    private static final int ORIGINAL_LENGTH = ObtezoUtils.dpToPx(30);        // 原始线条长度
    /**
     * Precedence applies + before &, so 1 plus the converted value has its low bit cleared: a
     * converted 2 gives 3&~1=2, and a converted 3 gives 4.
     */
    private static final int WIDTH = 1 + ObtezoUtils.dpToPx(1) & 0x7ffffffe; // 宽度必须为偶数
    private static final int GAP = ObtezoUtils.dpToPx(20);
    /**
     * Half edge is the arm length plus half the gap, so at scale 1 the two arms on a side leave a
     * gap of GAP plus WIDTH between them.
     */
    private static final int ORIGINAL_HALF_LENGTH = (ORIGINAL_LENGTH + GAP / 2); // 正方形边框的半长
    private static final int HALF_WIDTH = WIDTH / 2;

    private static final int radius = ObtezoUtils.dpToPx(3);                  // 圆角半径

    private View view;
    private int lineLength = ORIGINAL_LENGTH;            // 线条长度，由`ORIGINAL_LENGTH'确定
    private float[] points;
    private int halfEdgeLength = ORIGINAL_HALF_LENGTH;   // 边长的一半。由`ORIGINAl_HALF_LENGTH'确定
    private float scale;
    private Paint paint;
    private int color;

    /**
     * Stroke width is fixed at WIDTH; the paint holds the color field's default of 0 until
     * setColor is called.
     */
    public FocusIndicator(View view) {
        this.view = view;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(WIDTH);
        paint.setAntiAlias(true);
        points = new float[8 * 4];
    }

    public static int getOriginalHalfLength() {
        return ORIGINAL_HALF_LENGTH;
    }

    /*
     * 绘制矩形聚焦指示框，只保留四个角
     */
    public void drawFocusIndicator(Point point, Canvas canvas) {
        // Saving first lets restore drop the three clips, so later drawing on the same canvas is
        // not cut down to the corners.
        canvas.save();

        // 内边框的边界
        int leftInnerEdge = point.x - halfEdgeLength;
        int rightInnerEdge = point.x + halfEdgeLength;
        int topInnerEdge = point.y - halfEdgeLength;
        int bottomInnerEdge = point.y + halfEdgeLength;

        // 外边框的边界
        int leftOuterEdge = leftInnerEdge - HALF_WIDTH;
        int rightOuterEdge = rightInnerEdge + HALF_WIDTH;
        int topOuterEdge = topInnerEdge - HALF_WIDTH;
        int bottomOuterEdge = bottomInnerEdge + HALF_WIDTH;

        // 表示内边框的矩形实例
        RectF inner = new RectF(leftInnerEdge, topInnerEdge, rightInnerEdge, bottomInnerEdge);
        // 表示外边框的矩形实例
        RectF outer = new RectF(leftOuterEdge, topOuterEdge, rightOuterEdge, bottomOuterEdge);

        Region.Op diff = Region.Op.DIFFERENCE;

        // 剪切掉中间的交叉区域
        canvas.clipRect(outer);
        // Removes the full-height band between the left and right arms, then the full-width band
        // between the top and bottom arms, which leaves four square corners of side lineLength.
        // For example, with center (100,100), halfEdgeLength 50, HALF_WIDTH 1 and lineLength 30,
        // outer spans 49..151 and the removed bands span 79..121, so the corners 49..79 and
        // 121..151 stay.
        canvas.clipRect(leftOuterEdge + lineLength, topOuterEdge, rightOuterEdge - lineLength, bottomOuterEdge, diff);
        canvas.clipRect(leftOuterEdge, topOuterEdge + lineLength, rightOuterEdge, bottomOuterEdge - lineLength, diff);

        // 绘制矩形
        canvas.drawRoundRect(inner, radius, radius, paint);
        canvas.restore();
    }


    public float getScale() {
        return scale;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    /**
     * Truncates both sizes to whole pixels; for example, scale 0.5 with an ORIGINAL_LENGTH of 45
     * gives lineLength 22. Until this runs, the sizes are the unscaled originals while getScale
     * returns 0.
     */
    public void setScale(float scale)
    {
        this.scale = scale;
        lineLength = (int) (ORIGINAL_LENGTH * scale);
        halfEdgeLength = (int) (ORIGINAL_HALF_LENGTH * scale);
        view.invalidate();
    }
}

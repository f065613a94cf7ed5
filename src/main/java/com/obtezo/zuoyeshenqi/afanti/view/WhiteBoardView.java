/*
 * Paints whiteboard strokes into an off-screen bitmap and turns the student's finger strokes into
 * line messages for the listener. Received lines come in through drawLine and finger strokes
 * through onTouchEvent. Both are kept in lines and painted by renderLine onto bitmapCanvas, which
 * onDraw copies to the screen. onSizeChanged rebuilds the bitmap and replays every kept line in
 * order, while release drops the bitmap until the next size change; touchDrawEnable and dtpMode
 * decide whether touches draw and whether strokes go out whole or in pieces.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBMessageLineDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 白板画线层: 画出收到的线(老师的笔迹、回放), 并把学生手指画的线交给监听者发送。
 * <p>
 * Lines are kept so the layer can be drawn again when its size changes. In dtp mode a stroke is
 * sent in pieces while the finger moves, and the end of the stroke is reported on its own, so
 * the pieces can be flushed together.
 */
public class WhiteBoardView extends View {

    public interface ILineFinishedListener {
        /**
         * A stroke (or in dtp mode a piece of one) the student drew.
         */
        void onLineFinished(WBMessageLineDetail line);

        /**
         * In dtp mode: the stroke whose pieces were sent has ended.
         */
        void notifyTcpLineFinished();

        /**
         * A tap without drawing.
         */
        void onShowPanelRequested();
    }

    private static final String PEN_COLOR = "#ffe5453c";
    private static final float PEN_WIDTH = 4.0f;
    /**
     * dtp mode sends a piece of the stroke every this many new points.
     */
    private static final int PIECE_POINTS = 10;

    /**
     * Holds every line, received or drawn, in the order it was painted, so a replay draws erasers
     * over the same earlier lines. The copy-on-write list lets onSizeChanged iterate over a
     * snapshot even if lines are added meanwhile.
     */
    private final List<WBMessageLineDetail> lines = new CopyOnWriteArrayList<WBMessageLineDetail>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * This is null before the first non-zero size and after release, and bitmapCanvas is null at
     * the same times, so renderLine and onDraw then do nothing.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    private ILineFinishedListener listener;
    private boolean touchDrawEnable = true;
    private boolean dtpMode = false;

    /**
     * Holds the points of the stroke under the finger from DOWN until UP or CANCEL. It is null
     * when no stroke is in progress, which is why stray MOVE and UP events are refused.
     */
    private ArrayList<Point> strokePoints;
    /**
     * Counts how many points of strokePoints dtp mode has already sent.
     */
    private int sentCount;
    /**
     * The first MOVE sets this, and a stroke that ends without any MOVE counts as a tap.
     */
    private boolean moved;

    public WhiteBoardView(Context context) {
        this(context, null);
    }

    public WhiteBoardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setILineFinishedListener(ILineFinishedListener listener) {
        this.listener = listener;
    }

    public void setTouchDrawEnable(boolean enable) {
        this.touchDrawEnable = enable;
    }

    public void setDtpMode(boolean dtpMode) {
        this.dtpMode = dtpMode;
    }

    public void drawLine(WBMessageLineDetail line) {
        // Empty lines are neither kept nor painted, so renderLine can assume at least one point.
        if (line == null || line.points == null || line.points.isEmpty()) {
            return;
        }
        // The line is kept even when no bitmap exists yet, so it gets painted once onSizeChanged
        // replays the list.
        lines.add(line);
        renderLine(line);
        invalidate();
    }

    public void clear() {
        lines.clear();
        if (bitmap != null) {
            // Erasing keeps the bitmap and its size, so new lines can be drawn straight away.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * Drops the lines and the drawing bitmap; the view draws nothing until its size changes.
     */
    public void release() {
        listener = null;
        lines.clear();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            bitmapCanvas = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-sized layout keeps the old bitmap rather than trying to create an empty one.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (bitmap != null) {
            // The old pixels are not copied; all content is rebuilt from lines below.
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        for (WBMessageLineDetail line : lines) {
            renderLine(line);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
    }

    private void renderLine(WBMessageLineDetail line) {
        if (bitmapCanvas == null) {
            return;
        }
        paint.setStrokeWidth(line.width);
        // CLEAR makes the covered pixels transparent, so an eraser line removes earlier ink and
        // lets the views below show through; the paint color does not matter then.
        if (line.eraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setXfermode(null);
            paint.setColor(parseColor(line.color));
        }
        List<Point> points = line.points;
        // A path with a single point draws nothing, so a dot is drawn as a filled circle whose
        // diameter is the line width. The shared paint is then put back to STROKE.
        if (points.size() == 1) {
            Point p = points.get(0);
            paint.setStyle(Paint.Style.FILL);
            bitmapCanvas.drawCircle(p.x, p.y, line.width / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
        } else {
            Path path = new Path();
            path.moveTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
            bitmapCanvas.drawPath(path, paint);
        }
        // The paint is shared by every line, so the eraser mode must not carry over into the next
        // one.
        paint.setXfermode(null);
    }

    private static int parseColor(String color) {
        try {
            // Color.parseColor throws on strings it cannot read, and such lines are painted in the
            // pen color instead.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.parseColor(PEN_COLOR);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without drawing, touches go on to the views below.
        if (!touchDrawEnable) {
            return false;
        }
        Point point = new Point((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN makes this view receive the MOVE and UP events of the
                // stroke.
                strokePoints = new ArrayList<Point>();
                strokePoints.add(point);
                sentCount = 0;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (strokePoints == null) {
                    return false;
                }
                moved = true;
                strokePoints.add(point);
                // Only the newest segment is painted, so each move costs one short path instead of
                // the whole stroke. DOWN stored one point, so two points are always available
                // here.
                renderLine(newLine(strokePoints.subList(strokePoints.size() - 2, strokePoints.size())));
                invalidate();
                // For example, the first piece goes out when the tenth point arrives (10 - 0 >=
                // 10), and the next when the stroke reaches twenty.
                if (dtpMode && strokePoints.size() - sentCount >= PIECE_POINTS) {
                    sendPiece();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (strokePoints == null) {
                    return false;
                }
                // No movement means a tap: nothing is drawn or kept, and the panel is requested
                // only when the finger really lifted, not on CANCEL.
                if (!moved) {
                    strokePoints = null;
                    if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onShowPanelRequested();
                    }
                    return true;
                }
                // The lift position closes the stroke.
                strokePoints.add(point);
                renderLine(newLine(strokePoints.subList(strokePoints.size() - 2, strokePoints.size())));
                // The whole stroke is kept for redrawing, whatever pieces were sent.
                lines.add(newLine(strokePoints));
                if (dtpMode) {
                    // Sends the points added since the last piece, then reports the end on its own
                    // so the receiver can join the pieces.
                    sendPiece();
                    if (listener != null) {
                        listener.notifyTcpLineFinished();
                    }
                } else if (listener != null) {
                    // Outside dtp mode the whole stroke goes out once, at the end.
                    listener.onLineFinished(newLine(strokePoints));
                }
                strokePoints = null;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Sends the points not sent yet, starting at the last point sent so the pieces join up.
     */
    private void sendPiece() {
        // Starting one point back repeats the last point sent, so the pieces join. If 10 points
        // were sent and the stroke now has 20, the piece is points 9 to 19.
        int from = sentCount == 0 ? 0 : sentCount - 1;
        // Fewer than two points make no segment, so nothing is sent and sentCount stays as it was.
        if (strokePoints.size() - from < 2) {
            return;
        }
        WBMessageLineDetail piece = newLine(strokePoints.subList(from, strokePoints.size()));
        sentCount = strokePoints.size();
        if (listener != null) {
            listener.onLineFinished(piece);
        }
    }

    private static WBMessageLineDetail newLine(List<Point> points) {
        // The points are copied because strokePoints keeps growing; a subList view would become
        // invalid at the next add, and a sent or kept line must not change afterwards.
        return new WBMessageLineDetail(new ArrayList<Point>(points), PEN_COLOR, PEN_WIDTH);
    }
}

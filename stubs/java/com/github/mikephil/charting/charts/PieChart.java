/*
 * Stand-in for MPAndroidChart's PieChart (old API; no registry serves it): a view that keeps the
 * data it is given and draws it simply, one slice a value in the set's colours (a ring when the
 * hole is on), the labels and values if asked for, and the legend. It draws at once, without
 * animation or touch rotation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChartEntry;
import unnamed.ChartHighlight;
import unnamed.PieChartData;
import unnamed.PieEntrySet;

public class PieChart extends Chart {
    private PieChartData data;
    private ChartHighlight highlight;
    private boolean drawXValues = true;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private boolean holeTransparent;
    private boolean usePercentValues;
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieChartData data) {
        this.data = data;
    }

    /** Highlights one slice; null clears the highlight. */
    public void a(ChartHighlight highlight) {
        // The highlight is only stored: onDraw never reads it, while MPAndroidChart pulls a
        // highlighted slice out from the centre.
        this.highlight = highlight;
    }

    /** Would animate the slices in over these times (ms); here the chart is drawn at once. */
    public void b(int durationX, int durationY) {
        invalidate();
    }

    public void setDrawXValues(boolean drawXValues) {
        this.drawXValues = drawXValues;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        // No centre text is ever drawn here, so this flag has no effect, unlike in MPAndroidChart.
        this.drawCenterText = drawCenterText;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setHoleColorTransparent(boolean holeTransparent) {
        this.holeTransparent = holeTransparent;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        // Stored only; this flag changes nothing here.
        this.rotationEnabled = rotationEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieEntrySet set = data.getDataSet();
        List<ChartEntry> entries = set.getEntries();
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < data.getXVals().size(); i++) {
            labels.add(data.getXVals().get(i));
            colors.add(set.getColor(i));
        }
        float legendWidth = drawLegend(canvas, labels, colors);
        float total = 0f;
        for (ChartEntry entry : entries) {
            total += entry.getVal();
        }
        float cx = (getWidth() - legendWidth) / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - dp(4f);
        if (total <= 0f || radius <= 0f) {
            return;
        }
        // With the hole on, each slice is drawn as a thick arc, which leaves the middle clear.
        float ringWidth = drawHole ? radius / 2f : radius;
        float arcRadius = radius - ringWidth / 2f;
        RectF oval = new RectF(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        float start = rotationAngle;
        for (ChartEntry entry : entries) {
            float sweep = 360f * entry.getVal() / total;
            if (sweep > 0f) {
                paint.setColor(set.getColor(entry.getXIndex()));
                canvas.drawArc(oval, start + set.getSliceSpace() / 2f,
                        Math.max(0f, sweep - set.getSliceSpace()), false, paint);
            }
            start += sweep;
        }
        if (drawHole && !holeTransparent) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, radius - ringWidth, paint);
        }
        if (!drawXValues && !drawYValues) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(11f));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFFFFFFFF);
        start = rotationAngle;
        for (ChartEntry entry : entries) {
            float sweep = 360f * entry.getVal() / total;
            double middle = Math.toRadians(start + sweep / 2f);
            String text = drawXValues && entry.getXIndex() < labels.size() ? labels.get(entry.getXIndex()) : "";
            if (drawYValues) {
                float value = usePercentValues ? 100f * entry.getVal() / total : entry.getVal();
                text += (text.length() > 0 ? " " : "") + Math.round(value) + (usePercentValues ? "%" : "");
            }
            canvas.drawText(text, cx + (float) (arcRadius * Math.cos(middle)),
                    cy + (float) (arcRadius * Math.sin(middle)), paint);
            start += sweep;
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}

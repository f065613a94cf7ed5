/*
 * Stand-in for MPAndroidChart's RadarChart (old API; no registry serves it): a view that keeps
 * the data it is given and draws it simply, a web of spokes and rings, the values as a polygon
 * (filled if the set asks for it), the x labels at the vertices, and the legend. Widths in dp.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ChartEntry;
import unnamed.ChartHighlight;
import unnamed.RadarChartData;
import unnamed.RadarEntrySet;

public class RadarChart extends Chart {
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private RadarChartData data;
    private ChartHighlight[] highlights;
    private String unit = "";
    private boolean drawUnitsInChart;
    private boolean drawYLabels = true;
    private boolean highlightEnabled = true;
    private int valueTextColor = 0xFF000000;
    private int webColor = 0xFF7A7A7A;
    private int webColorInner = 0xFF7A7A7A;
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webAlpha = 150;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(RadarChartData data) {
        this.data = data;
    }

    /** Highlights these values; null clears every highlight. */
    public void a(ChartHighlight[] highlights) {
        // Highlights are kept but onDraw never draws them, unlike MPAndroidChart, which marks the
        // highlighted values.
        this.highlights = highlightEnabled ? highlights : null;
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setDrawUnitsInChart(boolean drawUnitsInChart) {
        this.drawUnitsInChart = drawUnitsInChart;
    }

    public void setDrawYLabels(boolean drawYLabels) {
        this.drawYLabels = drawYLabels;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void setWebColor(int webColor) {
        this.webColor = webColor;
    }

    public void setWebColorInner(int webColorInner) {
        this.webColorInner = webColorInner;
    }

    public void setWebLineWidth(float webLineWidth) {
        this.webLineWidth = webLineWidth;
    }

    public void setWebLineWidthInner(float webLineWidthInner) {
        this.webLineWidthInner = webLineWidthInner;
    }

    public void setWebAlpha(int webAlpha) {
        this.webAlpha = webAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXVals().isEmpty()) {
            return;
        }
        RadarEntrySet set = data.getDataSet();
        List<String> names = set != null ? Collections.singletonList(set.getLabel()) : new ArrayList<String>();
        List<Integer> colors = set != null ? Collections.singletonList(set.getColor()) : new ArrayList<Integer>();
        float legendWidth = drawLegend(canvas, names, colors);
        int count = data.getXVals().size();
        float cx = (getWidth() - legendWidth) / 2f;
        float cy = getHeight() / 2f;
        paint.setTextSize(dp(xLabels.getTextSize()));
        float radius = Math.min(cx, cy) - paint.getTextSize() * 2f;
        if (radius <= 0) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        List<ChartEntry> entries = set != null ? set.getEntries() : new ArrayList<ChartEntry>();
        for (ChartEntry entry : entries) {
            min = Math.min(min, entry.getVal());
            max = Math.max(max, entry.getVal());
        }
        if (entries.isEmpty() || yLabels.isStartAtZero()) {
            min = Math.min(0f, min);
        }
        float range = max > min ? max - min : 1f;

        // The web: spokes to each vertex, then one ring for each step of the scale.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(dp(webLineWidth));
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), paint);
        }
        paint.setColor(webColorInner);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(dp(webLineWidthInner));
        // The scale splits min to max evenly into getLabelCount steps, whereas MPAndroidChart
        // rounds its label interval to a tidy number.
        int steps = yLabels.getLabelCount();
        for (int step = 1; step <= steps; step++) {
            canvas.drawPath(polygon(cx, cy, radius * step / steps, count), paint);
        }
        paint.setAlpha(255);

        if (!entries.isEmpty()) {
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                ChartEntry entry = entries.get(i);
                float r = radius * (entry.getVal() - min) / range;
                float px = x(cx, r, entry.getXIndex(), count);
                float py = y(cy, r, entry.getXIndex(), count);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            path.close();
            if (set.isDrawFilled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(90);
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(xLabels.getTextColor());
        float labelRadius = radius + paint.getTextSize();
        for (int i = 0; i < count; i++) {
            canvas.drawText(data.getXVals().get(i), x(cx, labelRadius, i, count),
                    y(cy, labelRadius, i, count) + paint.getTextSize() / 3f, paint);
        }
        paint.setColor(valueTextColor);
        if (drawYLabels) {
            for (int step = 1; step <= steps; step++) {
                canvas.drawText(format(min + range * step / steps), cx, cy - radius * step / steps, paint);
            }
        }
        if (drawYValues) {
            for (ChartEntry entry : entries) {
                float r = radius * (entry.getVal() - min) / range;
                canvas.drawText(format(entry.getVal()) + (drawUnitsInChart ? unit : ""),
                        x(cx, r, entry.getXIndex(), count), y(cy, r, entry.getXIndex(), count), paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }

    /** Vertex 0 points straight up; the others follow clockwise. */
    private static double angle(int index, int count) {
        return Math.toRadians(-90.0 + 360.0 * index / count);
    }

    private static float x(float cx, float r, int index, int count) {
        return cx + (float) (r * Math.cos(angle(index, count)));
    }

    private static float y(float cy, float r, int index, int count) {
        return cy + (float) (r * Math.sin(angle(index, count)));
    }

    private static Path polygon(float cx, float cy, float r, int count) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
            } else {
                path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
        }
        path.close();
        return path;
    }
}

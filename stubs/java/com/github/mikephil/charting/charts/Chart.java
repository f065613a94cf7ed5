/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it): what the radar and
 * pie chart views share, the description, the value switch and a simple legend drawn in a
 * column at the right.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.utils.Legend;

import java.util.List;

public abstract class Chart extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private String description = "";
    protected boolean drawYValues = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawYValues(boolean drawYValues) {
        this.drawYValues = drawYValues;
    }

    public Legend getLegend() {
        return legend;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Draws the description at the bottom right, then the legend; returns the width the legend takes. */
    protected float drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        paint.setStyle(Paint.Style.FILL);
        if (description != null && description.length() > 0) {
            paint.setTextSize(dp(9f));
            paint.setColor(0xFF000000);
            canvas.drawText(description, getWidth() - paint.measureText(description) - dp(4f), getHeight() - dp(4f), paint);
        }
        if (labels.isEmpty()) {
            return 0f;
        }
        paint.setTextSize(dp(legend.getTextSize()));
        float form = paint.getTextSize() * 0.8f;
        float row = paint.getTextSize() + dp(legend.getRowSpace());
        float textWidth = 0f;
        for (String label : labels) {
            textWidth = Math.max(textWidth, paint.measureText(label));
        }
        float width = form + dp(legend.getFormToTextSpace()) + textWidth + dp(8f);
        float left = getWidth() - width;
        // Only RIGHT_OF_CHART_CENTER centres the column; every other position, including
        // MPAndroidChart's below-chart ones, puts it at the top right here.
        float top = legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER
                ? (getHeight() - row * labels.size()) / 2f : dp(8f);
        for (int i = 0; i < labels.size(); i++) {
            float baseline = top + row * i + paint.getTextSize();
            paint.setColor(colors.get(i));
            // Any form other than LINE, CIRCLE included, is drawn as a square here, unlike
            // MPAndroidChart, which draws CIRCLE as a dot.
            if (legend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(left, baseline - form / 2f - dp(1f), left + form, baseline - form / 2f + dp(1f), paint);
            } else {
                canvas.drawRect(left, baseline - form, left + form, baseline, paint);
            }
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), left + form + dp(legend.getFormToTextSpace()), baseline, paint);
        }
        return width;
    }
}

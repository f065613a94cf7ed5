/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it): where and how a
 * chart draws its legend. Sizes are in dp. a(int) sets the text colour, i(float) the text size,
 * b(float) the gap between a form and its text, c(float) the gap between two rows.
 */
package com.github.mikephil.charting.utils;

public class Legend {

    public enum LegendPosition {
        RIGHT_OF_CHART,
        RIGHT_OF_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE,
        LINE
    }

    private LegendPosition position = LegendPosition.RIGHT_OF_CHART;
    private LegendForm form = LegendForm.SQUARE;
    private int textColor = 0xFF000000;
    private float textSize = 9f;
    private float formToTextSpace = 5f;
    private float rowSpace = 5f;

    public void a(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void a(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void a(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void i(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void b(float formToTextSpace) {
        this.formToTextSpace = formToTextSpace;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    public void c(float rowSpace) {
        this.rowSpace = rowSpace;
    }

    public float getRowSpace() {
        return rowSpace;
    }
}

/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it): the style of a
 * chart's x labels. a(float) sets the text size in dp, b(int) the text colour.
 */
package com.github.mikephil.charting.utils;

public class XLabels {
    private float textSize = 10f;
    private int textColor = 0xFF000000;

    public void a(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void b(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}

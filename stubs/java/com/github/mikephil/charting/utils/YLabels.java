/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it): the value scale of a
 * chart. c(int) sets how many steps it has (the rings of a radar chart), a(boolean) whether it
 * starts at zero rather than at the smallest value.
 */
package com.github.mikephil.charting.utils;

public class YLabels {
    private int labelCount = 5;
    private boolean startAtZero = true;

    public void c(int labelCount) {
        this.labelCount = Math.max(1, labelCount);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void a(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }
}

/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it), under the name the
 * app's code gives it: one value of a chart and the index of its x label.
 */
package unnamed;

public class ChartEntry {
    private final float value;
    private final int xIndex;

    public ChartEntry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}

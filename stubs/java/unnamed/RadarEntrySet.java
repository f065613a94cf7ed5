/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it), under the name the
 * app's code gives it: the values of a radar chart with their label and line style.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RadarEntrySet {
    private final List<ChartEntry> entries;
    private final String label;
    private int color = 0xFF000000;
    private boolean drawFilled;
    private float lineWidth = 1f;

    public RadarEntrySet(List<? extends ChartEntry> entries, String label) {
        this.entries = new ArrayList<ChartEntry>(entries);
        this.label = label;
    }

    public List<ChartEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    /** In dp. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}

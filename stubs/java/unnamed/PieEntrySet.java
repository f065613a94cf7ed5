/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it), under the name
 * the app's code gives it: the slices of a pie chart with their colours. setSliceSpace sets the
 * gap between slices in degrees, setColors the slice colours (used in turn).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PieEntrySet {
    private final List<ChartEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private float sliceSpace;

    public PieEntrySet(List<? extends ChartEntry> entries, String label) {
        this.entries = new ArrayList<ChartEntry>(entries);
        this.label = label;
        colors.add(ChartColors.PALETTE[0]);
    }

    public List<ChartEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}

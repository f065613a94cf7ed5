/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it), under the name
 * the app's code gives it: the x labels (one a slice) and the slices of a pie chart.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PieChartData {
    private final List<String> xVals;
    private final PieEntrySet dataSet;

    public PieChartData(List<String> xVals, PieEntrySet dataSet) {
        this.xVals = new ArrayList<>(xVals);
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieEntrySet getDataSet() {
        return dataSet;
    }
}

/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it), under the name the
 * app's code gives it: the x labels (one a vertex) and the values of a radar chart.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RadarChartData {
    private final List<String> xVals;
    private final RadarEntrySet dataSet;

    public RadarChartData(List<String> xVals, RadarEntrySet dataSet) {
        this.xVals = new ArrayList<>(xVals);
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public RadarEntrySet getDataSet() {
        return dataSet;
    }
}

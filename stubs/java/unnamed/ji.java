/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it), under the short name
 * the app's code gives it: the x labels (one a slice) and the slices of a pie chart.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ji {
    private final List<String> xVals;
    private final jj dataSet;

    public ji(List<String> xVals, jj dataSet) {
        this.xVals = new ArrayList<>(xVals);
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public jj getDataSet() {
        return dataSet;
    }
}

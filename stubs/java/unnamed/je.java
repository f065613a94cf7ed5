/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it): the chart entry
 * under the short name that the pie chart's caller uses; it is a ChartEntry.
 */
package unnamed;

public class je extends ChartEntry {

    public je(float value, int xIndex) {
        super(value, xIndex);
    }
}

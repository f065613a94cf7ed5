/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it): the highlight under
 * the short name that the pie chart's caller uses; it is a ChartHighlight.
 */
package unnamed;

public class ke extends ChartHighlight {
}

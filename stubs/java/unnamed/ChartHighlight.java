/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it): a highlighted value.
 * The app only ever clears highlights (passes null), so it carries nothing.
 */
package unnamed;

public class ChartHighlight {
}

/*
 * Part of the stand-in for MPAndroidChart (old API; no registry serves it): a set of data
 * colours that read well on the app's coloured headers.
 */
package unnamed;

public class ChartColors {
    public static final int[] PALETTE = {
            0xFF3F9FE0, // blue
            0xFF44B066, // green
            0xFFF2A23A, // orange
            0xFFE5534B, // red
            0xFFFFD54F  // yellow
    };
}

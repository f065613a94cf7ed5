/*
 * Shared string constants for the 'skin_' prefix and the 'background' name.
 */
package unnamed;

public class SkinConstants {
    public static final String SKIN_PREFIX = "skin_";

    public static final String BACKGROUND_NAME = "background";
}

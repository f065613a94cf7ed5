/*
 * Holds one shared integer constant with the value 1.
 */
package unnamed;

public class CameraConstants {
    public static final int DEFAULT_ENABLED = 1;
}

/*
 * Integer status constants. Here SUCCESS_STATUS and PERSISTENCE_FAILED_OR_NONEED are both 0.
 */
package unnamed;

public class CommonStatus {
    public static final int FEEDBACK_DUPLICATION_STATUS = 29;
    public static final int SUCCESS_STATUS = 0;
    public static final int PERSISTENCE_FAILED_OR_NONEED = 0;
    public static final int SYSTEM_ERROR_STATUS = 3;
}

/*
 * Integer status codes for API responses, running from 0 for success to 29 for duplicate feedback.
 * All are compile-time constants.
 */
package unnamed;

public class ApiStatus {
    public static final transient int SUCCESS_STATUS = 0;
    public static final transient int PERSISTENCE_FAILED_OR_NONEED = 1;
    public static final transient int PARAMS_ERROR_STATUS = 2;
    public static final transient int SYSTEM_ERROR_STATUS = 3;
    public static final transient int NOT_EXIST = 4;
    public static final transient int FEEDBACK_DUPLICATION_STATUS = 29;
}

package unnamed;

import com.android.volley.VolleyError;

/**
 * Error of a request whose reply could not be stored on the device.
 */
public class PersistError extends VolleyError {
}

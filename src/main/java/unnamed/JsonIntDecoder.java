/*
 * Reads int fields from a JSONObject, returning a default value instead of throwing.
 */
package unnamed;

import org.json.JSONObject;

public class JsonIntDecoder {
    private static final String TAG = "JSONDecoder";

    /**
     * 返回int值，默认值为-1
     */
    public static int getIntField(JSONObject json, String fieldName) {
        return getIntFieldOrDefault(json, fieldName, -1);
    }

    public static int getIntFieldOrDefault(JSONObject json, String fieldName, int defaultValue) {
        // Any exception, such as a missing key, a non-numeric value or a null json, yields
        // defaultValue and is logged. With getIntField's -1, a stored -1 looks the same as a
        // missing field.
        int value = defaultValue;
        try {
            value = json.getInt(fieldName);
        } catch (Exception ex) {
            Logger.verbose(TAG, ex.toString());
        }
        return value;
    }
}

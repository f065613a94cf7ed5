/*
 * Parses the JSON string clsName into a cls instance with one shared Gson.
 */
package unnamed;

import com.google.gson.Gson;

public class RegistryLocator {
    private static Gson registry = new Gson();

    public static <T> T get(String clsName,Class<T> cls){
        return registry.fromJson(clsName,cls);
    }
}

/*
 * Thin Gson wrappers that convert JSON to and from objects, each call creating a fresh Gson with
 * default settings.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class JsonParser {

    /**
     * JSON转换为POJO对象
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }

    /**
     * POJO对象转换为JSON
     */
    public static <T> String toJson(T object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * typeofT must describe a List, e.g. new TypeToken<List<Post>>(){}.getType(), because the
     * result is cast to List<T> without a check, so a wrong element type shows up only when
     * elements are used.
     */
    public static <T> List<T> fromJsonList(String json, Type typeofT) {
        Gson gson = new Gson();
        return (List<T>) gson.fromJson(json, typeofT);
    }
}

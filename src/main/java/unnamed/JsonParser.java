package unnamed;

import java.lang.reflect.Type;
import java.util.List;

public class JsonParser {

    /**
     * JSON转换为POJO对象
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        kr gson = new kr();
        return gson.a(json, classOfT);
    }

    /**
     * POJO对象转换为JSON
     */
    public static <T> String toJson(T object) {
        kr gson = new kr();
        return gson.b(object);
    }

    public static <T> List<T> fromJsonList(String json, Type typeofT) {
        kr gson = new kr();
        return (List<T>) gson.a(json, typeofT);
    }
}

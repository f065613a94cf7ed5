/*
 * Parses JSON text into AnalyticsResponse types with Gson, and turns an object's fields into a
 * string map by reflection. parseJson reads a JSON object directly and reads an array only through
 * its first element, and only for AnalyticsResponse itself. fieldsToMap walks the class and then
 * each superclass, adding to one shared map.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.util.HashMap;

public class JsonUtils {

    public static <T extends AnalyticsResponse> T parseJson(String json, Class<T> responseType) throws IllegalStateException {
        Gson gson = new Gson();
        T parsed;
        // Text counts as an array only when it both starts with [ and ends with ]; anything else
        // goes to Gson as a single object.
        if (!json.startsWith("[") || !json.endsWith("]")) {
            return  gson.fromJson(json, responseType);
        }
        if (!responseType.equals(AnalyticsResponse.class)) {
            throw new IllegalStateException("GsonRequest parseJsonToObj must have a BaseResponseModel");
        }
        // a JSON array is read through its first element
        JsonElement element = new com.google.gson.JsonParser().parse(json);
        if (!element.isJsonArray()) {
            parsed = gson.fromJson(json, responseType);
        } else {
            // For [{...},{...}] only the first object is parsed; an empty array [] makes get(0)
            // throw.
            parsed = gson.fromJson(element.getAsJsonArray().get(0), responseType);
        }
        return parsed;
    }

    public static HashMap<String, String> fieldsToMap(Object object, Class<?> clazz, HashMap<String, String> map) throws StackOverflowError {

        if (clazz == null) {
            return map;
        }
        for (Field field : clazz.getDeclaredFields()) {
            // Synthetic fields and any field whose name contains shadow are skipped; static fields
            // are included, because getDeclaredFields returns them as well. Only int, String, long
            // and double fields are copied, so boolean, float and object fields never reach the
            // map.
            if (!field.isSynthetic()) {
                field.setAccessible(true);
                String fieldName = field.getName();
                if (!fieldName.contains("shadow")) {
                    if (field.getType() == int.class) {
                        try {
                            map.put(fieldName, String.valueOf(field.getInt(object)));
                        } catch (IllegalAccessException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else if (field.getType() == String.class) {
                        try {
                            // A null String field is stored as the text null, because
                            // String.valueOf(Object) prints null that way.
                            map.put(fieldName, String.valueOf(field.get(object)));
                        } catch (IllegalAccessException | IllegalArgumentException e) {
                        }
                    } else if (field.getType() == long.class) {
                        try {
                            map.put(fieldName, String.valueOf(field.getLong(object)));
                        } catch (IllegalAccessException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else if (field.getType() == double.class) {
                        try {
                            map.put(fieldName, String.valueOf(field.getDouble(object)));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // fields declared in the superclasses are added too
        fieldsToMap(object, clazz.getSuperclass(), map);
        return map;
    }

}

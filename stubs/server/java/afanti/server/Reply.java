// Stand-in for the app's backend server: the answers it writes, mostly the app's envelope
// [{"status":0,"msg":""}, payload...]. Not the real backend.
package afanti.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP answer. The JSON ones carry "charset=utf-8", as Volley and HttpClient read Latin-1 when
 * no charset is named.
 */
public final class Reply {
    /** Status codes the app shares across its calls. */
    public static final int OK = 0;
    public static final int LOGIN_AGAIN = 1;
    public static final int BAD_PARAMS = 2;
    public static final int SYSTEM_ERROR = 3;
    public static final int NOT_FOUND = 4;

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    final int code;
    final String contentType;
    final byte[] body;
    final List<String> setCookies = new ArrayList<>();

    private Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    /** [{"status":0,"msg":""}, payload...]. */
    public static Reply ok(Object... payload) {
        return status(OK, "", payload);
    }

    /** [{"status":status,"msg":msg}, payload...]. */
    public static Reply status(int status, String msg, Object... payload) {
        JsonArray array = new JsonArray();
        array.add(statusObject(status, msg));
        for (Object item : payload) {
            array.add(toJson(item));
        }
        return json(array);
    }

    /** The envelope that makes the app log in again and replay the call. */
    public static Reply loginAgain() {
        return status(LOGIN_AGAIN, "请先登录");
    }

    /** A bare {"status":status,"msg":msg}, for the calls the app reads as one object. */
    public static Reply object(int status, String msg) {
        return json(statusObject(status, msg));
    }

    /** {"status":status,"msg":msg,"data":data}, for the calls the app reads as one object with its data. */
    public static Reply data(int status, String msg, JsonElement data) {
        JsonObject object = statusObject(status, msg);
        object.add("data", data);
        return json(object);
    }

    public static JsonObject statusObject(int status, String msg) {
        JsonObject object = new JsonObject();
        object.addProperty("status", status);
        object.addProperty("msg", msg == null ? "" : msg);
        return object;
    }

    public static Reply json(JsonElement element) {
        return new Reply(200, JSON_TYPE, GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String text, String contentType) {
        return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, contentType, data);
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static Reply serverError(Exception e) {
        return new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a Set-Cookie header. */
    public Reply cookie(String setCookie) {
        setCookies.add(setCookie);
        return this;
    }

    /** JsonElements stay as they are, a String becomes a JSON string, the rest goes through Gson. */
    public static JsonElement toJson(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        return GSON.toJsonTree(value);
    }
}

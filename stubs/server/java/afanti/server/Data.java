// Stand-in for the app's backend server: reads the operator's data file (loading page, activity,
// system messages, skins, update, global parameters...). Not the real backend.
package afanti.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The data file as one JSON object; each area reads its own keys. */
public final class Data {
    private final JsonObject root;

    private Data(JsonObject root) {
        this.root = root;
    }

    static Data load(File file) throws IOException {
        if (!file.isFile()) {
            throw new IOException("data file not found: " + file.getAbsolutePath()
                    + " (run from the project folder or set -D" + Server.DATA_PROPERTY + ")");
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new Data(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** The object under key, or null when the file has none. */
    public JsonObject object(String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under key, or an empty array. */
    public JsonArray array(String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public int integer(String key, int defaultValue) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsInt() : defaultValue;
    }

    /** A copy of the object under key that a handler may change, or null. */
    public JsonObject copy(String key) {
        JsonObject o = object(key);
        return o == null ? null : o.deepCopy();
    }
}

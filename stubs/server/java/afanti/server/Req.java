// Stand-in for the app's backend server: one parsed request (query, url-encoded or multipart
// form, cookies, session user). Not the real backend.
package afanti.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app sends its fields in the query, as an url-encoded or multipart form body, or (from some
 * Volley requests) as request headers; {@link #param} looks in that order and the first value
 * of a name wins.
 */
public final class Req {

    /** One file part of a multipart body. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final String method;
    private final String path;
    private final Map<String, List<String>> headers;
    private final byte[] body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private final State state;

    /** headers: a map whose keys compare without case. */
    Req(String method, String target, Map<String, List<String>> headers, byte[] body, State state) {
        this.state = state;
        this.method = method.toUpperCase(Locale.ROOT);
        this.headers = headers;
        this.body = body;
        int question = target.indexOf('?');
        path = question < 0 ? target : target.substring(0, question);
        parseUrlEncoded(question < 0 ? null : target.substring(question + 1));
        String type = header("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(type);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        List<String> cookieHeaders = headers.get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookies.putIfAbsent(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }
    }

    public String method() {
        return method;
    }

    /** The raw path, e.g. "/do_login/". */
    public String path() {
        return path;
    }

    public byte[] body() {
        return body;
    }

    public String header(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** A field from the query, the form body or, failing those, a request header of that name. */
    public String param(String name) {
        String value = params.get(name);
        return value != null ? value : header(name);
    }

    public String param(String name, String defaultValue) {
        String value = param(name);
        return value == null ? defaultValue : value;
    }

    /** The field as an int, or defaultValue when it is missing or not a number. */
    public int intParam(String name, int defaultValue) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public long longParam(String name, long defaultValue) {
        try {
            return Long.parseLong(param(name).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** Every text field, for handlers that read fields whose names vary. */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public Part file(String name) {
        return files.get(name);
    }

    public Map<String, Part> files() {
        return Collections.unmodifiableMap(files);
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    public String installId() {
        return param("install_id");
    }

    /** The user of the request's sessionid cookie, or null when there is no live session. */
    public User user() {
        return state.sessionUser(cookie("sessionid"));
    }

    /** An absolute URL on this server for a path such as "/static/img/a.png"; URLs pass through. */
    public static String url(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.isEmpty() || pathOrUrl.contains("://")) {
            return pathOrUrl;
        }
        return Server.baseUrl() + pathOrUrl;
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.putIfAbsent(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart = skipLineBreak(partStart);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next;
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
                partEnd -= 2;
            }
            readPart(partStart, partEnd);
            start = next;
        }
    }

    private int skipLineBreak(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private void readPart(int from, int to) {
        byte[] separator = {'\r', '\n', '\r', '\n'};
        int headerEnd = indexOf(body, separator, from);
        if (headerEnd < 0 || headerEnd > to) {
            return;
        }
        String head = new String(body, from, headerEnd - from, StandardCharsets.UTF_8);
        byte[] data = Arrays.copyOfRange(body, headerEnd + 4, to);
        String name = null;
        String fileName = null;
        String type = "application/octet-stream";
        for (String line : head.split("\r\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.putIfAbsent(name, new Part(fileName, type, data));
        } else {
            params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

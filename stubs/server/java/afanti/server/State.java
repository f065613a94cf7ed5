// Stand-in for the app's backend server: everything it keeps while it runs (users, sessions,
// verification codes, installs, messages, served images and pages). Not the real backend.
package afanti.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory state. The router runs handlers while holding this object's lock; the public
 * methods take the same lock, so tests may call them from any thread.
 */
public final class State {
    /** A session lives two weeks, then the app is answered "log in again". */
    public static final long SESSION_MILLIS = 14L * 24 * 3600 * 1000;
    public static final String DEFAULT_PHOTO = "/static/img/avatar_default.png";

    /** A served file. */
    public static final class StoredFile {
        public final byte[] data;
        public final String contentType;
        public final String md5;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
            this.md5 = md5Hex(data);
        }
    }

    public static final class Session {
        public final String id;
        public final String csrfToken;
        public final int userId;
        public final long expiresAt;

        Session(String id, String csrfToken, int userId, long expiresAt) {
            this.id = id;
            this.csrfToken = csrfToken;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** A code sent for a phone; aim 1 register, 2 reset password, 4 bind phone. */
    public static final class Code {
        public final long id;
        public final String phone;
        public final String code;
        public final int aim;
        public final String installId;
        public boolean verified;
        public boolean used;

        Code(long id, String phone, String code, int aim, String installId) {
            this.id = id;
            this.phone = phone;
            this.code = code;
            this.aim = aim;
            this.installId = installId;
        }
    }

    /** A message for one user (userId > 0) or a system message for everyone (system). */
    public static final class Message {
        public final long id;
        public final int userId;
        public final boolean system;
        public final int type;
        public final long sendTime;
        public final JsonObject content;

        Message(long id, int userId, boolean system, int type, long sendTime, JsonObject content) {
            this.id = id;
            this.userId = userId;
            this.system = system;
            this.type = type;
            this.sendTime = sendTime;
            this.content = content;
        }

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("message_id", id);
            o.addProperty("message_type", type);
            o.addProperty("is_sys", system ? 1 : 0);
            o.addProperty("send_time", sendTime);
            o.add("message_content", content);
            return o;
        }
    }

    public final Data data;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Code> codes = new ArrayList<>();
    /** install_id -> what the app reported about that install (channel, push ids, alive days...). */
    private final Map<String, JsonObject> installs = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private int nextUserId = 10001;
    private long nextCodeId = 1;
    private long nextMessageId = 1;

    State(Data data) {
        this.data = data;
        for (Map.Entry<String, JsonElement> e : objectOrEmpty(data.object("images")).entrySet()) {
            JsonObject spec = e.getValue().getAsJsonObject();
            int rgb = Integer.parseInt(spec.get("color").getAsString().replace("#", ""), 16);
            putFile(e.getKey(), Png.solid(spec.get("width").getAsInt(), spec.get("height").getAsInt(), rgb),
                    "image/png");
        }
        for (Map.Entry<String, JsonElement> e : objectOrEmpty(data.object("pages")).entrySet()) {
            putFile(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8),
                    "text/html; charset=utf-8");
        }
        for (JsonElement e : data.array("system_messages")) {
            JsonObject m = e.getAsJsonObject();
            messages.add(new Message(m.get("message_id").getAsLong(), 0, true, m.get("message_type").getAsInt(),
                    m.has("send_time") ? m.get("send_time").getAsLong() : System.currentTimeMillis() / 1000,
                    m.getAsJsonObject("message_content")));
            nextMessageId = Math.max(nextMessageId, m.get("message_id").getAsLong() + 1);
        }
    }

    // ---- users and sessions ----

    public synchronized User userByPhone(String phone) {
        return phone == null ? null : usersByPhone.get(phone);
    }

    public synchronized User userById(int id) {
        return users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Makes an account with the defaults of the data file's "new_user". */
    public synchronized User createUser(String phone, String passwordMd5) {
        User user = new User(nextUserId++, randomHex(16));
        user.phone = phone;
        user.passwordMd5 = passwordMd5;
        user.name = "学霸" + (phone != null && phone.length() >= 4 ? phone.substring(phone.length() - 4) : user.id);
        user.photoUrl = Req.url(DEFAULT_PHOTO);
        user.inviteCode = Long.toString(user.id * 7919L + 100000, 36).toUpperCase();
        JsonObject defaults = data.object("new_user");
        if (defaults != null && defaults.has("account_balance")) {
            user.accountBalance = defaults.get("account_balance").getAsInt();
        }
        users.put(user.id, user);
        if (phone != null) {
            usersByPhone.put(phone, user);
        }
        return user;
    }

    /** Makes an operator's account under the id the app knows it by (the official account). */
    public synchronized User createOperator(int id) {
        User user = new User(id, randomHex(16));
        users.put(id, user);
        return user;
    }

    /** Moves the account to another phone number (binding a phone). */
    public synchronized void setPhone(User user, String phone) {
        if (user.phone != null) {
            usersByPhone.remove(user.phone);
        }
        user.phone = phone;
        usersByPhone.put(phone, user);
    }

    public synchronized Session newSession(User user) {
        Session session = new Session(randomHex(16), randomHex(16), user.id,
                System.currentTimeMillis() + SESSION_MILLIS);
        sessions.put(session.id, session);
        return session;
    }

    public synchronized void endSession(String sessionId) {
        if (sessionId != null) {
            sessions.remove(sessionId);
        }
    }

    /** Ends every session of the user (after a password reset). */
    public synchronized void endSessionsOf(User user) {
        sessions.values().removeIf(s -> s.userId == user.id);
    }

    public synchronized User sessionUser(String sessionId) {
        Session session = sessionId == null ? null : sessions.get(sessionId);
        if (session == null) {
            return null;
        }
        if (session.expiresAt <= System.currentTimeMillis()) {
            sessions.remove(sessionId);
            return null;
        }
        return users.get(session.userId);
    }

    /** relation_type of user as seen by viewer: 0 self, 1 none, 2 viewer follows, 3 back, 4 both. */
    public synchronized int relation(User viewer, User user) {
        if (viewer == null) {
            return 1;
        }
        if (viewer == user) {
            return 0;
        }
        boolean follows = viewer.following.contains(user.id);
        boolean followed = user.following.contains(viewer.id);
        return follows && followed ? 4 : follows ? 2 : followed ? 3 : 1;
    }

    public synchronized int fanCount(User user) {
        int count = 0;
        for (User other : users.values()) {
            if (other.following.contains(user.id)) {
                count++;
            }
        }
        return count;
    }

    // ---- verification codes ----

    public synchronized Code newCode(String phone, int aim, String installId) {
        Code code = new Code(nextCodeId++, phone, String.format("%06d", random.nextInt(1000000)), aim, installId);
        codes.add(code);
        return code;
    }

    /** The code of that id, for that phone, if the digits match and it was not used yet. */
    public synchronized Code matchCode(String phone, long codeId, String digits) {
        for (Code code : codes) {
            if (code.id == codeId && code.phone.equals(phone) && code.code.equals(digits) && !code.used) {
                return code;
            }
        }
        return null;
    }

    /** A verified, unused code of this aim for this phone from this install. */
    public synchronized Code verifiedCode(String phone, int aim, String installId) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            Code code = codes.get(i);
            if (code.verified && !code.used && code.aim == aim && code.phone.equals(phone)
                    && (installId == null || installId.equals(code.installId))) {
                return code;
            }
        }
        return null;
    }

    public synchronized String lastCodeFor(String phone) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (codes.get(i).phone.equals(phone)) {
                return codes.get(i).code;
            }
        }
        return null;
    }

    // ---- installs ----

    /** What is known about an install, made empty on first use; handlers add their fields. */
    public synchronized JsonObject install(String installId) {
        return installs.computeIfAbsent(installId, id -> new JsonObject());
    }

    // ---- messages ----

    /** Adds a message for a user, e.g. a type 7 "new follower"; returns its id. */
    public synchronized long addMessage(int userId, int type, JsonObject content) {
        Message message = new Message(nextMessageId++, userId, false, type, System.currentTimeMillis() / 1000,
                content);
        messages.add(message);
        return message.id;
    }

    /** The user's messages after lastId and the system messages after lastSysId, oldest first. */
    public synchronized JsonArray messagesAfter(User user, long lastId, long lastSysId) {
        JsonArray out = new JsonArray();
        for (Message m : messages) {
            if (m.system ? m.id > lastSysId : user != null && m.userId == user.id && m.id > lastId) {
                out.add(m.toJson());
            }
        }
        return out;
    }

    // ---- files ----

    /** Serves data at path (e.g. an uploaded photo) from now on. */
    public synchronized StoredFile putFile(String path, byte[] data, String contentType) {
        StoredFile file = new StoredFile(data, contentType);
        files.put(path, file);
        return file;
    }

    /** Stops serving the file at path (a broken download link). */
    public synchronized void removeFile(String path) {
        files.remove(path);
    }

    /** The file served at path, or at the path part of a URL on this server; null if none. */
    public synchronized StoredFile file(String pathOrUrl) {
        if (pathOrUrl == null) {
            return null;
        }
        String path = pathOrUrl;
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        return files.get(path);
    }

    // ---- helpers ----

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject objectOrEmpty(JsonObject o) {
        return o == null ? new JsonObject() : o;
    }
}

// Stand-in for the app's backend server: the whiteboard lesson's peer. It plays the signalling
// server's side and the teacher's side of a one-to-one lesson over loopback UDP, one UTF-8 JSON
// message a datagram. Not the real backend.
package afanti.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Started with the server on an ephemeral port ({@link #port()}), which wb_prepare_connect hands
 * to the app as the lesson's signalling address. connect is acked when the token matches the
 * tutor record's; invite is acked, then the teacher accepts and is ready;
 * heartbeats are echoed. Every message received is kept for tests ({@link #received()}).
 */
public final class WhiteBoardPeer {
    /** Seconds within which a dropped student may reconnect. */
    public static final int RECONNECT_SECONDS = 30;

    private static WhiteBoardPeer instance;

    private final DatagramSocket socket;
    private final List<JsonObject> received = new ArrayList<>();
    /** user id -> where the student's datagrams come from. */
    private final java.util.Map<Integer, SocketAddress> students = new java.util.HashMap<>();
    /** teacher id -> the reject code the teacher answers the next invite with. */
    private final java.util.Map<Integer, Integer> rejects = new java.util.HashMap<>();
    /** Students whose datagrams are lost on the way (their network is down). */
    private final java.util.Set<Integer> cut = new java.util.HashSet<>();
    private final State state;

    private WhiteBoardPeer(State state) throws IOException {
        this.state = state;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::receiveLoop, "whiteboard-peer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts the peer once per JVM. */
    static synchronized WhiteBoardPeer start(State state) throws IOException {
        if (instance == null) {
            instance = new WhiteBoardPeer(state);
        }
        return instance;
    }

    public static int port() {
        return instance == null ? 0 : instance.socket.getLocalPort();
    }

    /** The messages the app has sent the peer, oldest first. */
    public static List<JsonObject> received() {
        synchronized (instance.received) {
            return new ArrayList<>(instance.received);
        }
    }

    /** The teacher of the user's latest lesson sends the student a message. */
    public static void teacherSends(int userId, JsonObject message) throws IOException {
        SocketAddress to;
        synchronized (instance.received) {
            to = instance.students.get(userId);
        }
        instance.send(to, message);
    }

    /** The teacher draws a line on the board: message{message:"{type:line,line:{...}}"}. */
    public static void teacherDraws(int userId, String color, float width, int... xy) throws IOException {
        JsonObject line = new JsonObject();
        line.addProperty("color", color);
        line.addProperty("width", width);
        line.addProperty("eraser", false);
        com.google.gson.JsonArray points = new com.google.gson.JsonArray();
        for (int i = 0; i + 1 < xy.length; i += 2) {
            JsonObject p = new JsonObject();
            p.addProperty("x", xy[i]);
            p.addProperty("y", xy[i + 1]);
            points.add(p);
        }
        line.add("points", points);
        JsonObject inner = new JsonObject();
        inner.addProperty("type", "line");
        inner.add("line", line);
        JsonObject m = message("message");
        m.addProperty("message", inner.toString());
        synchronized (instance.state) {
            TeacherApi.recordOfUser(userId).record(m);
        }
        teacherSends(userId, m);
    }

    /** The student's network goes down (true) or comes back (false): their datagrams are lost. */
    public static void cutOff(int userId, boolean down) {
        synchronized (instance.received) {
            if (down) {
                instance.cut.add(userId);
            } else {
                instance.cut.remove(userId);
            }
        }
    }

    /** The teacher declines the next invite with this reject code (3: only questions are tutored). */
    public static void rejectNext(int teacherId, int code) {
        synchronized (instance.state) {
            instance.rejects.put(teacherId, code);
        }
    }

    /** The server has lost the student: notify code 1 with the student's own id. */
    public static void dropStudent(int userId) throws IOException {
        JsonObject notify = message("notify");
        notify.addProperty("code", 1);
        notify.addProperty("message", "" + userId);
        teacherSends(userId, notify);
    }

    /** The teacher starts the timer: billing of the user's latest lesson starts now. */
    public static void startCharging(int userId) throws IOException {
        synchronized (instance.state) {
            TeacherApi.recordOfUser(userId).chargedFrom = System.currentTimeMillis();
        }
        teacherSends(userId, message("charging"));
    }

    private void receiveLoop() {
        byte[] buffer = new byte[64 * 1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                JsonObject message = JsonParser.parseString(
                        new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                synchronized (received) {
                    if (cut.contains(senderOf(message, packet.getSocketAddress()))) {
                        continue;
                    }
                    received.add(message);
                }
                synchronized (state) {
                    answer(message, packet.getSocketAddress());
                }
            } catch (IOException | RuntimeException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    /** The student a datagram is from: by the ids it carries, else by where it comes from. */
    private int senderOf(JsonObject m, SocketAddress from) {
        for (String key : new String[] {"user_id", "from_user_id"}) {
            if (m.has(key)) {
                return m.get(key).getAsInt();
            }
        }
        for (java.util.Map.Entry<Integer, SocketAddress> e : students.entrySet()) {
            if (e.getValue().equals(from)) {
                return e.getKey();
            }
        }
        return 0;
    }

    private void answer(JsonObject m, SocketAddress from) throws IOException {
        String action = m.has("action") ? m.get("action").getAsString() : "";
        switch (action) {
            case "heartbeat":
                send(from, message("heartbeat"));
                break;
            case "connect":
            case "re_connect": {
                synchronized (received) {
                    students.put(m.get("user_id").getAsInt(), from);
                }
                TeacherApi.TutorRecord record = TeacherApi.recordOfSession(m.get("user_id").getAsInt(),
                        m.has("session_id") ? m.get("session_id").getAsString() : "");
                JsonObject ack = message(action + "_ack");
                ack.addProperty("code", record == null ? 11 : 0);
                ack.addProperty("token", record == null ? "" : record.token);
                ack.addProperty("re_connect_max_duration", RECONNECT_SECONDS);
                send(from, ack);
                break;
            }
            case "invite": {
                TeacherApi.TutorRecord record = TeacherApi.record(m.get("tutor_record_id").getAsInt());
                JsonObject ack = message("invite_ack");
                ack.addProperty("code", record == null ? 11 : 0);
                ack.addProperty("session", record == null ? "" : "" + record.sessionId);
                ack.addProperty("answer_data_protocol", 1);
                ack.addProperty("re_join_max_duration", RECONNECT_SECONDS);
                send(from, ack);
                Integer reject = record == null ? null : rejects.remove(record.teacherId);
                if (reject != null) {
                    JsonObject no = message("reject");
                    no.addProperty("code", reject);
                    send(from, no);
                    TeacherApi.endLesson(record);
                } else if (record != null) {
                    JsonObject accept = message("accept");
                    accept.addProperty("from_user_id", "" + record.teacherId);
                    accept.addProperty("to_user_id", "" + record.userId);
                    send(from, accept);
                    JsonObject ready = message("ready");
                    ready.addProperty("from_user_id", "" + record.teacherId);
                    send(from, ready);
                }
                break;
            }
            case "ready": {
                JsonObject ack = message("ready_ack");
                ack.addProperty("code", 0);
                TeacherApi.TutorRecord record = TeacherApi.recordOfUser(m.get("from_user_id").getAsInt());
                if (record != null) {
                    record.record(m);
                }
                com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
                if (record != null) {
                    // who is ready in the room: the teacher and the student
                    ids.add("" + record.teacherId);
                    ids.add("" + record.userId);
                }
                ack.add("message", ids);
                send(from, ack);
                break;
            }
            case "join": {
                // a group class: the student joins the room, the teacher in it is ready
                TeacherApi.TutorRecord record = TeacherApi.record(m.get("tutor_record_id").getAsInt());
                boolean ok = record != null && record.lessonId != null && record.endedAt == 0;
                JsonObject ack = message("join_ack");
                ack.addProperty("code", ok ? 0 : 11);
                ack.addProperty("message", "");
                send(from, ack);
                if (ok) {
                    JsonObject ready = message("ready");
                    ready.addProperty("from_user_id", "" + record.teacherId);
                    send(from, ready);
                }
                break;
            }
            case "re_join": {
                // back within the window: the lesson goes on, billed from where it was
                TeacherApi.TutorRecord record = TeacherApi.record(m.get("tutor_record_id").getAsInt());
                boolean ok = record != null && record.endedAt == 0;
                JsonObject ack = message("re_join_ack");
                ack.addProperty("code", ok ? 0 : 9);
                ack.addProperty("tutor_record_id", m.get("tutor_record_id").getAsString());
                ack.addProperty("message", "");
                send(from, ack);
                if (ok) {
                    JsonObject accept = message("re_join_accept");
                    accept.addProperty("from_user_id", "" + record.teacherId);
                    accept.addProperty("to_user_id", "" + record.userId);
                    accept.addProperty("tutor_record_id", "" + record.id);
                    accept.addProperty("charged_seconds", "" + (record.chargedFrom == 0 ? 0
                            : (System.currentTimeMillis() - record.chargedFrom) / 1000));
                    send(from, accept);
                }
                break;
            }
            case "message": {
                // the student's board message, kept in the recording of the lesson the student is in
                for (TeacherApi.TutorRecord record : TeacherApi.recordsFrom(from, students)) {
                    record.record(m);
                }
                break;
            }
            case "leave": {
                // the student ends the lesson: the teacher is free again, the charged minutes are paid
                TeacherApi.TutorRecord record = TeacherApi.record(m.get("message").getAsInt());
                if (record != null && record.endedAt == 0) {
                    TeacherApi.endLesson(record);
                }
                break;
            }
            default:
                break;
        }
    }

    public static JsonObject message(String action) {
        JsonObject o = new JsonObject();
        o.addProperty("action", action);
        o.addProperty("message_id", System.nanoTime());
        return o;
    }

    private void send(SocketAddress to, JsonObject message) throws IOException {
        byte[] data = message.toString().getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(data, data.length, to));
    }
}

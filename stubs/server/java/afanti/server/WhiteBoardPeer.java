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

    private void receiveLoop() {
        byte[] buffer = new byte[64 * 1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                JsonObject message = JsonParser.parseString(
                        new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                synchronized (received) {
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

    private void answer(JsonObject m, SocketAddress from) throws IOException {
        String action = m.has("action") ? m.get("action").getAsString() : "";
        switch (action) {
            case "heartbeat":
                send(from, message("heartbeat"));
                break;
            case "connect":
            case "re_connect": {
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
                if (record != null) {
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
                com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
                if (record != null) {
                    ids.add("" + record.teacherId);
                }
                ack.add("message", ids);
                send(from, ack);
                break;
            }
            default:
                break;
        }
    }

    private static JsonObject message(String action) {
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

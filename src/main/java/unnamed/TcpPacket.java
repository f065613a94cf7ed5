/*
 * Builds one outgoing whiteboard stream frame and lays it out as bytes. The payload is encoded
 * once, in the constructor, and getBytes writes key, id, type, length and payload in the order
 * that TcpSocket's receiver reads them back.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * One frame of the whiteboard data stream (TCP): the 16-byte session key, the packet id (int),
 * the type (1 keep-alive, 2 data), the payload length (int) and the payload, a JSON text in UTF-8.
 */
public class TcpPacket {
    public static final int KEY_LENGTH = 16;
    /**
     * 16 + 4 + 1 + 4 = 25 bytes come before the payload.
     */
    public static final int HEADER_LENGTH = KEY_LENGTH + 4 + 1 + 4;

    private final byte[] key;
    private final int id;
    private final byte type;
    private final byte[] payload;

    public TcpPacket(byte[] key, int id, byte type) {
        this(key, id, type, null);
    }

    public TcpPacket(byte[] key, int id, byte type, String json) {
        this.key = key;
        this.id = id;
        this.type = type;
        this.payload = json == null ? new byte[0] : json.getBytes(Charset.forName("UTF-8"));
    }

    public int getId() {
        return id;
    }

    public byte getType() {
        return type;
    }

    /**
     * ByteBuffer writes ints big-endian. A 2-byte payload such as "{}" gives a 27-byte array whose
     * bytes 21 to 24 hold 0, 0, 0, 2.
     */
    public byte[] getBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH + payload.length);
        // The key is always sent as 16 bytes, cut or padded with zeros.
        byte[] fixedKey = new byte[KEY_LENGTH];
        System.arraycopy(key, 0, fixedKey, 0, Math.min(key.length, KEY_LENGTH));
        buffer.put(fixedKey);
        buffer.putInt(id);
        buffer.put(type);
        buffer.putInt(payload.length);
        buffer.put(payload);
        return buffer.array();
    }
}

/*
 * Encodes the JSON once, in the constructor, and gives each message an id from a shared counter.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One JSON text sent as a datagram on the whiteboard signalling socket (UDP), in UTF-8. Each
 * message gets a local id, used to tell messages apart in the logs.
 */
public class JsonSocketMessage {
    /**
     * Shared by all threads. Ids start at 1 and would wrap to negative after Integer.MAX_VALUE
     * messages.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final int id;
    private final byte[] bytes;

    public JsonSocketMessage(String json) {
        this.id = nextId.getAndIncrement();
        this.bytes = json.getBytes(Charset.forName("UTF-8"));
    }

    public int getId() {
        return id;
    }

    public byte[] getBytes() {
        // Returns the internal array itself, so changes a caller makes to it alter this message.
        return bytes;
    }
}

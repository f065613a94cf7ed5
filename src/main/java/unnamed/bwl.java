package unnamed;

import java.util.UUID;

/**
 * Gives every whiteboard socket message a message_id of its own.
 */
public class bwl {

    public static String b() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

/*
 * Returns a random UUID with its dashes removed, which leaves 32 hex characters.
 */
package unnamed;

import java.util.UUID;

/**
 * Gives every whiteboard socket message a message_id of its own.
 */
public class MessageIds {

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

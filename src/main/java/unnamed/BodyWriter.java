/*
 * Implementations pair the headers with the bytes they write. Any IOException from writeTo reaches
 * the caller.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * A request body: the headers it needs and the bytes it writes.
 */
public interface BodyWriter {
    Map<String, String> getHeaders();

    void writeTo(OutputStream out) throws IOException;
}

/*
 * Static precondition checks that throw IllegalStateException with the caller's message, plus a
 * helper that copies one stream to another through a buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CheckUtils {

    private CheckUtils() {
    }

    static void failIfNonZero(int exitCode, String message) {

        if (exitCode != 0) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Copies until read returns -1 and writes only the bytes read on each pass; the buffer size
     * sets the chunk size, and neither stream is closed here.
     */
    static void copyStream(InputStream in, OutputStream out, byte[] buf) throws IOException {
        int bytesRead = 0;
        while ((bytesRead = in.read(buf)) != -1) {
            out.write(buf, 0, bytesRead);
        }
    }

    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new IllegalStateException(message);
        }
    }


    static void checkNotBlank(String string, String message) {
        checkNotNull(string, message);
        // Trimming makes whitespace-only strings fail too, so "  " throws just as "" does.
        if ("".equals(string.trim())) {
            throw new IllegalStateException(message);
        }
    }

    static void checkNull(Object obj, String message) {
        if (obj != null) {
            throw new IllegalStateException(message);
        }
    }
}

/*
 * Wraps another HTTP entity and reports upload progress as a fraction of its content length.
 * writeTo wraps the output in a ProgressOutputStream unless it already is one, and each write
 * forwards the bytes before calling the listener.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class ProgressEntityWrapper extends HttpEntityWrapper {
    /**
     * Called on every write, so it must not be null.
     */
    private final EntityProgressListener listener;

    public interface EntityProgressListener {
        public void onProgress(float progress);
    }

    public ProgressEntityWrapper(HttpEntity wrappedEntity, EntityProgressListener listener) {
        super(wrappedEntity);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        //out is a ProgressOutputStream object and has been wrapped,
        //don't wrap it again to avoid progress count duplication
        wrappedEntity.writeTo((out instanceof ProgressOutputStream) ? out : new ProgressOutputStream(out, listener, getContentLength()));
    }

    static class ProgressOutputStream extends FilterOutputStream {
        private final EntityProgressListener listener;
        private long bytesWritten;
        private long totalLength;

        ProgressOutputStream(final OutputStream out,
                             final EntityProgressListener listener,
                             long totalLength) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
            // Taken from getContentLength once, when the stream is created.
            this.totalLength = totalLength;
        }

        private float currentProgress() {
            // Example: 512 of 2048 bytes gives 0.25. A negative length, which HttpEntity uses for
            // unknown, gives a negative result; a length of 0 gives Infinity or NaN.
            return (float) bytesWritten / totalLength;
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            bytesWritten = bytesWritten + 1;
            listener.onProgress(currentProgress());
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            bytesWritten += length;
            listener.onProgress(currentProgress());
        }
    }
}

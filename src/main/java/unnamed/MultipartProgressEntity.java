/*
 * Multipart request body that reports upload progress as the running count of bytes written.
 * writeTo wraps the target stream in a CountingOutputStream, which passes every write through and
 * calls the listener with the total so far. The listener is called on the writing thread and must
 * not be null.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class MultipartProgressEntity extends MultipartEntity {

    final private MultipartProgressListener listener;

    public interface MultipartProgressListener {
        void onProgress(long position);
    }

    public MultipartProgressEntity(MultipartProgressListener listener) {
        super();
        this.listener = listener;
    }

    public MultipartProgressEntity(HttpMultipartMode mode,
                                   MultipartProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public MultipartProgressEntity(final HttpMultipartMode mode,
                                   final String boundary, final Charset charset,
                                   MultipartProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A new counter is made on each writeTo call, so a body written twice reports from 0
        // again.
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    /**
     * Reports an absolute byte count, not a fraction, since the total length is not known here.
     */
    public static class CountingOutputStream extends FilterOutputStream {

        final private MultipartProgressListener listener;
        private long bytesWritten;

        public CountingOutputStream(final OutputStream out, MultipartProgressListener listener) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            // Pre-increment, so the first byte reports 1.
            listener.onProgress(++bytesWritten);
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            bytesWritten += length;
            listener.onProgress(bytesWritten);
        }

    }
    
}

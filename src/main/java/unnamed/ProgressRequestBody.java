/*
 * OkHttp request body that writes an in-memory byte array in 2048-byte chunks and reports the
 * running byte count to an upload listener after each one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {
    private MediaType contentType;
    private byte[] content;
    private RequestPlus.UploadProgress progressListener;
    private static final int BUFFER_SIZE = 2048;

    public ProgressRequestBody(MediaType mediaType,
                               byte[] content, RequestPlus.UploadProgress listener){
        contentType = mediaType;
        this.content = content;
        progressListener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // progressListener is called for every chunk, so it must be set as well as content.
        if (content == null) throw new NullPointerException("body == null");
        Source source = null;
        long total = contentLength();
        try {
            source = Okio.source(new ByteArrayInputStream(content));
            long sentBytes = 0;
            long readBytes = -1;
            // E.g. 5000 bytes report 2048, 4096 and 5000 against a total of 5000; read returns -1
            // once the stream is drained.
            while ((readBytes = source.read(sink.buffer(), BUFFER_SIZE)) != -1) {
                sentBytes = sentBytes + readBytes;
                // Flushing before each report means the count follows bytes handed on by the sink
                // rather than bytes only buffered.
                sink.flush();
                progressListener.onProgress(sentBytes, total);
            }
        } finally {
            // Closing quietly keeps a close error from hiding one thrown while writing.
            Util.closeQuietly(source);
        }
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }
}

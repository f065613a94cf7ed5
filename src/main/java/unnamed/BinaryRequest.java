/*
 * Fetches a response body as raw bytes through Volley, with caching turned off. The Builder
 * collects the method, url, listeners and an optional download progress listener, and build passes
 * the Builder to the Builder constructor. That constructor delegates to the method-based
 * constructor and then attaches the progress listener, which OkHttpStack uses to wrap the response
 * stream. parseNetworkResponse keeps the response headers in a public field before the bytes go to
 * the success listener.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class BinaryRequest extends RequestPlus<byte[]> {

    private Map<String, String> headers;
    public Map<String, String> responseHeaders;

    public BinaryRequest(Builder builder) {
        this(builder.method, builder.url, builder.listener, builder.errorListener);
        // Applies the builder's download progress listener, which may be null when none was set.
        setResponseProgress(builder.responseProgress);
    }

    public BinaryRequest(int method, String url, Response.Listener<byte[]> callbacks, Response.ErrorListener listener) {
        super(method, url, callbacks, listener);
        // Volley's cache is skipped for every binary download, so the cache entry built in
        // parseNetworkResponse is passed along but never written to the cache.
        setShouldCache(false);
    }

    public BinaryRequest(String url, Response.Listener<byte[]> callbacks, Response.ErrorListener listener) {
        // GET
        this(0, url, callbacks, listener);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // This is set on the network thread before the success result is returned, so a listener
        // that reads it in onResponse sees this response's headers.
        this.responseHeaders = response.headers;
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    public static class Builder {
        private int method;
        private String url;
        private Response.Listener<byte[]> listener;
        private RequestPlus.ResponseProgress responseProgress;
        private Response.ErrorListener errorListener;

        public Builder() {
            // GET
            this.method = 0;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setResponseProgress(RequestPlus.ResponseProgress responseProgress) {
            this.responseProgress = responseProgress;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setListener(Response.Listener<byte[]> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public BinaryRequest build() {
            return new BinaryRequest(this);
        }
    }

}

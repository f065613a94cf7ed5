package unnamed;

import com.android.volley.Request;

import java.util.Map;

/**
 * Request that hands back the raw response bytes and keeps the response headers for the caller.
 */
public class BinaryRequest extends RequestPlus<byte[]> {

    private Map<String, String> headers;
    public Map<String, String> responseHeaders;

    public BinaryRequest(Builder builder) {
        this(builder.method, builder.url, builder.listener, builder.errorListener);
        // Applies the builder's retry policy, which may be null when none was set.
        a(builder.retryPolicy);
    }

    public BinaryRequest(int method, String url, VolleyCallbacks.SuccessCallback<byte[]> callbacks, VolleyCallbacks.ErrorListener listener) {
        super(method, url, callbacks, listener);
        a(false);
    }

    public BinaryRequest(String url, VolleyCallbacks.SuccessCallback<byte[]> callbacks, VolleyCallbacks.ErrorListener listener) {
        // GET
        this(0, url, callbacks, listener);
    }

    @Override
    protected VolleyCallbacks<byte[]> a(NetworkResponse response) {
        // Overwritten by each parse, so responseHeaders holds the headers of the last response
        // only.
        this.responseHeaders = response.headers;
        return VolleyCallbacks.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    public static class Builder {
        private int method;
        private String url;
        private VolleyCallbacks.SuccessCallback<byte[]> listener;
        private Request.c retryPolicy;
        private VolleyCallbacks.ErrorListener errorListener;

        /**
         * Defaults to GET; listener, error listener and retry policy stay null unless set.
         */
        public Builder() {
            // GET
            this.method = 0;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setRetryPolicy(Request.c retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder setErrorListener(VolleyCallbacks.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setListener(VolleyCallbacks.SuccessCallback<byte[]> listener) {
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

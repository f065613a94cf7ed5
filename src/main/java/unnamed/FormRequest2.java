/*
 * Sends a map of string params as a Volley form request, POST unless changed, and returns the body
 * decoded as text. The Builder gathers params, listeners, a priority, an interceptor and a flag.
 * build checks the url and hands the Builder to the Builder constructor. When the flag is set,
 * build also installs the date interceptor, which may trigger auto login. OkHttpStack later reads
 * that interceptor and sends the body that Volley encodes from getParams.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Request whose builder params are sent as a form body, and whose response body is returned as a
 * string.
 */
public class FormRequest2 extends RequestPlus<String> {

    private static final String TAG = "FormRequest";
    private Map<String, String> headers;
    /**
     * Holds the last raw response seen by parseNetworkResponse, so callers can read its status and
     * headers after delivery; it stays null until a response has been parsed.
     */
    private NetworkResponse response;

    public NetworkResponse getResponse() {
        return response;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            this.response = response;
            // The charset comes from the Content-Type header; when the header names a charset Java
            // doesn't support, the fallback below decodes with the platform default charset.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returns the Builder's param map, which Volley's default getBody encodes as the form
        // body.
        return headers;
    }

    public FormRequest2(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Interceptor interceptor) {
        super(method, url, listener, errorListener, interceptor);
    }

    public static class Builder {
        private int method;
        private String url;
        private Response.Listener<String> listener;
        private Response.ErrorListener errorListener;
        private Map<String, String> params;
        private Priority priority;
        private Interceptor interceptor;
        /**
         * This flag only decides whether build installs the date interceptor; Volley's own caching
         * is left at its default.
         */
        private boolean shouldCache;

        public Builder() {
            // POST
            this.method = 1;
            this.params = new HashMap<>();
            shouldCache = true;
        }

        /**
         * Adds platform, app version and install id. Calling this after addParam with one of these
         * keys overwrites that value, because the map keeps one value per key.
         */
        public Builder addCommonParams() {
            addParam("platform", "a");
            addParam("version", ObtezoUtils.getLoadingTitle());
            addParam("install_id", UserInfo.getInstance().getInstallId());
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setListener(Response.Listener<String> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addParam(String key, int value) {
            this.params.put(key, String.valueOf(value));
            return this;
        }

        public Builder addParam(String key, long value) {
            this.params.put(key, String.valueOf(value));
            return this;
        }

        public Builder addParam(String key, String value) {
            this.params.put(key, value);
            return this;
        }

        public Builder addParam(String key, boolean value) {
            this.params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * Entries are copied in one by one, so later changes to the given map are not seen, while
         * keys that are already present are overwritten.
         */
        public Builder addParams(Map<String, String> params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                this.params.put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Builder setShouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        public Builder addImei() {
            params.put("imei", DisplayUtils.getImei(LeshangxueApplication.getInstance()));
            return this;
        }

        public Builder addTerminalType() {
            params.put("terminal_type", "2");
            return this;
        }

        public FormRequest2 build() {
            // Both a null and an empty url fail here, before any request object exists.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("Url is empty");
            }
            FormRequest2 request = new FormRequest2(this);
            // The date interceptor replaces any interceptor set through setInterceptor, because
            // the request holds only one interceptor.
            if (shouldCache) {
                request.addDateInterceptor();
            }
            return request;
        }
    }

    /**
     * Shares the builder's map rather than copying it, so changing the builder after build changes
     * the params sent.
     */
    public FormRequest2(Builder builder) {
        this(builder.method, builder.url, builder.listener, builder.errorListener, builder.interceptor);
        headers = builder.params;
        setPriority(builder.priority);
    }

}

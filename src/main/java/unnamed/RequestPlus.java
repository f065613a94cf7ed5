/*
 * Builds the headers and cancel behaviour that every request in this package shares. getHeaders
 * creates a new map on each call, holding the cached User-Agent and a Cookie line built from the
 * current cookies. cancel stops both the Volley request and its running OkHttp call.
 * addDateInterceptor installs an interceptor that checks the server's Date header against the
 * session and may log the user in again.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Interceptor;

import org.apache.http.cookie.Cookie;

/**
 * Base request adding cookie and User-Agent headers, an optional url override and a default
 * priority. It also carries what OkHttpStack reads beside the Volley request: an OkHttp
 * interceptor, an upload progress listener and a response progress listener.
 */
public abstract class RequestPlus<T> extends Request<T> {
    private static final String TAG = "RequestPlus";
    /**
     * The success listener is kept here because Volley's Request base stores only the error
     * listener; deliverResponse and GsonRequest read it through getListener.
     */
    private Response.Listener<T> listener;
    private Priority priority;
    /**
     * OkHttpStack still fetches from the url given to the constructor, whatever this field holds.
     */
    public String url;
    private Interceptor interceptor;
    private UploadProgress progressListener;
    private ResponseProgress responseListener;
    /**
     * OkHttpStack sets this just before the call runs; it is null until then.
     */
    private Call call;

    /**
     * Upload progress: bytes of the body written so far and the body size.
     */
    public interface UploadProgress {
        void onProgress(long transferredBytes, long totalSize);
    }

    /**
     * Response progress: bytes of the body read so far, the body size (-1 when unknown) and the
     * body's first byte.
     */
    public interface ResponseProgress {
        void onProgress(long transferredBytes, long totalSize, int firstByte);
    }

    public RequestPlus(int method, String url, Response.Listener<T> callbacks, Response.ErrorListener listener) {
        this(method, url, callbacks, listener, null);
    }

    public RequestPlus(int method, String url, Response.Listener<T> callbacks, Response.ErrorListener listener, Interceptor interceptor) {
        super(method, url, listener);
        this.interceptor = interceptor;
        this.listener = callbacks;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public void setUploadProgress(UploadProgress progressListener) {
        this.progressListener = progressListener;
    }

    public UploadProgress getUploadProgress() {
        return progressListener;
    }

    public void setResponseProgress(ResponseProgress responseListener) {
        this.responseListener = responseListener;
    }

    public ResponseProgress getResponseProgress() {
        return responseListener;
    }

    /**
     * The running OkHttp call, so that cancelling the request also cancels the call.
     */
    public void setCall(Call call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        // Volley is marked cancelled first so no response is delivered; then the OkHttp call, if
        // one has started, is aborted so a blocking execute throws.
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Joins cookies as name=value followed by a semicolon, for example a=1;b=2; for two cookies,
     * and returns an empty string when there are none.
     */
    private String cookiesToString(List<Cookie> cookies) {
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : cookies) {
            sb.append(cookie.getName());
            sb.append("=");
            sb.append(cookie.getValue());
            sb.append(";");
        }
        return sb.toString();
    }

    public Response.Listener<T> getListener() {
        return this.listener;
    }

    public void addDateInterceptor() {
        // Replaces any interceptor already set, since a request holds just one.
        setInterceptor(new DateHeaderInterceptor());
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    protected void deliverResponse(T response) {
        if (this.listener != null) {
            this.listener.onResponse(response);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getCacheKey() {
        // The response is cached under the overriding url when set, otherwise under the url it is
        // fetched from.
        return url == null ? getUrl() : url;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap();
        headers.put("User-Agent", UserAgentBuilder.getCachedUserAgent());
        String cookies = cookiesToString(CookieManager2.getCookies2());
        Logger.debug("RequestPlus", "cookies length " + cookies.length());
        // The header is sent even when there are no cookies, with an empty value.
        headers.put("Cookie", cookies);
        return headers;
    }

    @Override
    public Priority getPriority() {
        // When setPriority was never called, or was called with null, NORMAL is returned.
        return this.priority == null ? Priority.NORMAL : this.priority;
    }

    public static class Builder {
        private String url;
        /**
         * Defaults to 1, Volley's POST.
         */
        private int method = 1;
        /**
         * A later addParam with the same key replaces the earlier value.
         */
        private Map<String, String> params = new HashMap();
        private Response.ErrorListener errorListener;

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addParam(String key, String value) {
            this.params.put(key, value);
            return this;
        }

        public String getUrl() {
            return url;
        }

        public int getMethod() {
            return method;
        }

        /**
         * Adds the same three params as the other builders' addCommonParams: platform a, the app
         * version and the install id.
         */
        public Builder addCommonParams() {
            addParam("platform", "a");
            addParam("version", ObtezoUtils.getLoadingTitle());
            addParam("install_id", UserInfo.getInstance().getInstallId());
            return this;
        }

        public Response.ErrorListener getErrorListener() {
            return errorListener;
        }
    }

    /**
     * Being an inner class, each instance holds its RequestPlus. It returns every response
     * unchanged and only reads its headers.
     */
    class DateHeaderInterceptor implements Interceptor {
        DateHeaderInterceptor() {
        }

        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            okhttp3.Response response = chain.proceed(chain.request());
            String dateStr = response.headers().get("Date");
            if (dateStr == null) {
                Logger.info("RequestPlus", "Http response does not contains date header.");
            } else if (SessionManager.getInstance().isExpiredByDate(dateStr) && SessionManager.getInstance().autoLogin()) {
                Logger.debug("RequestPlus", "Login success.");
            }
            return response;
        }
    }
}

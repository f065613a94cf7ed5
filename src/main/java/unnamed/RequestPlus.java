package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Base request adding cookie and User-Agent headers, an optional url override and a default
 * priority.
 */
public abstract class RequestPlus<T> extends Request<T> {
    private static final String TAG = "RequestPlus";
    private VolleyCallbacks.SuccessCallback<T> listener;
    private Priority priority;
    public String url;

    public RequestPlus(int method, String url, VolleyCallbacks.SuccessCallback<T> callbacks, VolleyCallbacks.ErrorListener listener) {
        this(method, url, callbacks, listener, null);
    }

    public RequestPlus(int method, String url, VolleyCallbacks.SuccessCallback<T> callbacks, VolleyCallbacks.ErrorListener listener, Interceptor interceptor) {
        super(method, url, listener, interceptor);
        this.listener = callbacks;
    }

    /**
     * Joins cookies as "a=1;b=2;" with a trailing semicolon; an empty list gives "".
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

    public VolleyCallbacks.SuccessCallback<T> getListener() {
        return this.listener;
    }

    public void addDateInterceptor() {
        super.a(new DateHeaderInterceptor());
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    protected void b(T response) {
        if (this.listener != null) {
            this.listener.onSuccess(response);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String j() {
        // Returns the overriding url when set, otherwise the url given to the constructor.
        return url == null ? i() : url;
    }

    @Override
    public Map<String, String> n() throws AuthFailureError {
        Map<String, String> headers = new HashMap();
        headers.put("User-Agent", UserAgentBuilder.getCachedUserAgent());
        String cookies = cookiesToString(CookieUtils.getCookies2());
        Logger.debug("RequestPlus", "cookies length " + cookies.length());
        headers.put("Cookie", cookies);
        return headers;
    }

    @Override
    public Priority x() {
        // NORMAL is used when no priority was set.
        return this.priority == null ? Priority.NORMAL : this.priority;
    }

    /**
     * Defaults to POST with an empty param map.
     */
    public static class Builder {
        private String url;
        private int method = 1;
        private Map<String, String> params = new HashMap();
        private VolleyCallbacks.ErrorListener errorListener;

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setErrorListener(VolleyCallbacks.ErrorListener errorListener) {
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

        public Builder addCommonParams() {
            addParam("platform", "a");
            addParam("version", ObtezoUtils.getLoadingTitle());
            addParam("install_id", UserInfo.getInstance().getInstallId());
            return this;
        }

        public VolleyCallbacks.ErrorListener getErrorListener() {
            return errorListener;
        }
    }

    class DateHeaderInterceptor implements Interceptor {
        DateHeaderInterceptor() {
        }

        @Override
        public HttpResponse2 intercept(Interceptor.Chain chain) throws IOException {
            HttpResponse2 response = chain.proceed(chain.request());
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

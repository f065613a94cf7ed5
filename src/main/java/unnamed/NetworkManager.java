/*
 * Holds one process-wide Volley RequestQueue running over an OkHttpStack, with helpers to enqueue,
 * cancel and read cached responses. The instance is built on the first getInstance call, when
 * SingletonHolder is initialised, which the JVM does once even under concurrent calls.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class NetworkManager {
    private OkHttpClient httpClient;
    private OkHttpStack config;
    private RequestQueue requestQueue;
    private Call responseCache;

    private NetworkManager() {
        if (requestQueue == null) {
            config = new OkHttpStack();
            httpClient = config.getClient();
            responseCache = config.getCall();
            requestQueue = Volley.newRequestQueue(
                            LeshangxueApplication.getInstance(), config);
        }
    }

    static class SingletonHolder {
        static NetworkManager instance = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return SingletonHolder.instance;
    }

    public void cancelRequest(RequestPlus<?> request) {
        // Null and already-cancelled requests are skipped.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    public <T> void addRequest(Request<T> request) {
        // Every request added here gets a 60000 ms timeout, zero retries and backoff multiplier 1,
        // replacing any policy it already had.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        requestQueue.add(request);
    }

    public void cancelRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }

    public void cancelByTag(String tag) {
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String getCachedResponse(String url) {
        String content = null;
        // Looks up Volley's cache by URL; a miss returns null, and a hit is decoded as UTF-8
        // whatever the response charset was.
        Cache.Entry cache = requestQueue.getCache().get(url);
        if (cache != null) {
            content = new String(cache.data, Charset.forName("UTF-8"));
        }
        return content;
    }

    public static class LongTimeoutRetryPolicy extends DefaultRetryPolicy{
        public LongTimeoutRetryPolicy() {
            // 5000 ms initial timeout, one retry, backoff multiplier 1.
            super(5000, 1, 1f);
        }
    }

    public void cancelRequestsByTag(Object tag){
        requestQueue.cancelAll(tag);
    }
}

/*
 * Posts a payload object as form params and turns the JSON reply into an AnalyticsResponse
 * subtype. getParams reflects the payload's fields into the form map through
 * JsonUtils.fieldsToMap. On the network thread, parseNetworkResponse decodes the body and parses
 * it with JsonUtils.parseJson. It then calls the listener's onParsedResult before the result
 * reaches onResponse. One Listener object serves as both the success listener and the error
 * listener.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST request that turns a payload object's fields into form params and parses the JSON reply into
 * responseType.
 */
public class GsonRequest<T extends AnalyticsResponse> extends RequestPlus {
    private Class<T> responseType;
    private Object payload;

    /**
     * One object takes success, error and a worker-thread hook; onParsedResult runs before
     * onResponse and receives the same parsed object.
     */
    public interface Listener<T extends AnalyticsResponse> extends Response.ErrorListener, Response.Listener<T> {
        @OnWorkerThread
        int onParsedResult(T response);
    }

    public static <T extends AnalyticsResponse> T parseJson(String json, Class<T> responseType) throws IllegalStateException {
        return JsonUtils.parseJson(json, responseType);
    }

    public static String describeError(VolleyError error) {
        Logger.verbose("GsonRequest", "error : " + error.toString());
        String errorDesc;
        // In Volley a NoConnectionError is a NetworkError subclass, so it also takes the network
        // branch; any error type not listed gets the generic message.
        if (error instanceof ServerError) {
            errorDesc = "服务器错误，请重试";
        } else if (error instanceof NetworkError) {
            errorDesc = "网络错误，请检查网络";
        } else if (error instanceof TimeoutError) {
            errorDesc = "网络超时，请重试";
        } else if (error instanceof PersistError) {
            errorDesc = "数据持久化错误";
        } else {
            errorDesc = "请求错误";
        }
        return errorDesc;
    }

    public GsonRequest(Object payload, String url, Listener<T> callbacks, Class<T> responseType) {
        // POST
        super(1, url, callbacks, callbacks, null);
        this.responseType = responseType;
        this.payload = payload;
    }

    @Override
    @OnWorkerThread
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T parsed = parseJson(json, responseType);
            if (getListener() != null) {
                ((Listener<T>) getListener()).onParsedResult(parsed);
            }
            // A null cache entry means Volley keeps nothing of this reply in its cache.
            result = Response.success(parsed, null);
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new VolleyError("Json error UnsupportedEncodingException"));
        } catch (IllegalStateException e) {
            // JsonUtils.parseJson throws this, for example, when a JSON array arrives for a
            // response type other than AnalyticsResponse itself.
            result = Response.error(new VolleyError(e.getMessage()));
        }
        return result;
    }

    protected void deliverResult(T result) {
        if (getListener() != null) {
            getListener().onResponse(result);
        }
    }

    @Override
    protected void deliverResponse(Object result) {
        deliverResult((T) result);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> map = new HashMap<>();
        // The payload must not be null, since its runtime class starts the field walk; a new map
        // is built on every call.
        return JsonUtils.fieldsToMap(payload, payload.getClass(), map);
    }
}

/*
 * Volley request with no parsed response type, created either directly with an OkHttp interceptor
 * or through FormRequestBuilder.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Map;

import okhttp3.Interceptor;

public class FormRequest extends RequestPlus<Void> {
    private static final String TAG = "FormRequest";
    private Map<String, String> formParams;

    public FormRequest(int method, String url, Response.Listener<Void> listener2,
                            Response.ErrorListener errorListener, Interceptor interceptor) {
        super(method, url, listener2, errorListener, interceptor);
    }

    public FormRequest(FormRequestBuilder formBuilder) {
        // The builder path passes no interceptor and takes the success listener only from
        // FormRequestBuilder.setListener; without that call the listener is null.
        super(formBuilder.getMethod(), formBuilder.getUrl(), formBuilder.listener2, formBuilder.getErrorListener());
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    public static class FormRequestBuilder extends RequestPlus.Builder {
        private Response.Listener<Void> listener2;
        public FormRequestBuilder setListener(Response.Listener<Void> listener) {
            this.listener2 = listener;
            return this;
        }

        public FormRequest build() {
            // TextUtils.isEmpty covers both null and "", so a builder whose URL was never set also
            // throws here.
            if (TextUtils.isEmpty(this.getUrl())) {
                throw new IllegalArgumentException("URL is empty.");
            }
            FormRequest formRequest = new FormRequest(this);
            return formRequest;
        }
    }
}

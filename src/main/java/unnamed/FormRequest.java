package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class FormRequest extends RequestPlus<Void> {
    private static final String TAG = "FormRequest";
    private Map<String, String> formParams;

    public FormRequest(int method, String url, VolleyCallbacks.SuccessCallback<Void> listener2,
                            VolleyCallbacks.ErrorListener errorListener, cxp interceptor) {
        super(method, url, listener2, errorListener, interceptor);
    }

    public FormRequest(FormRequestBuilder formBuilder) {
        super(formBuilder.getMethod(), formBuilder.getUrl(), formBuilder.listener2, formBuilder.getErrorListener());
    }

    /**
     * Always null: no response is parsed for this request.
     */
    @Override
    protected VolleyCallbacks<Void> a(NetworkResponse response) {
        return null;
    }

    /**
     * Collects the success callback separately from the base builder.
     */
    public static class FormRequestBuilder extends RequestPlus.Builder {
        private VolleyCallbacks.SuccessCallback<Void> listener2;
        public FormRequestBuilder setListener(VolleyCallbacks.SuccessCallback<Void> listener) {
            this.listener2 = listener;
            return this;
        }

        public FormRequest build() {
            // A URL is required; without one, build fails before any request is made.
            if (TextUtils.isEmpty(this.getUrl())) {
                throw new IllegalArgumentException("URL is empty.");
            }
            FormRequest formRequest = new FormRequest(this);
            return formRequest;
        }
    }
}

/*
 * Uploads form fields and files as a multipart POST through OkHttp's MultipartBody and returns the
 * reply as text. The Builder adds parts to a MultipartBody.Builder. build checks the url, and the
 * Builder constructor builds the body once and sets the upload and first-byte progress listeners.
 * By default build also installs the date interceptor. Volley then calls getBodyContentType and
 * getBody, which serialize that one body, while OkHttpStack reports upload progress and response
 * reads to the listeners.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

public class MultipartRequest extends RequestPlus<String> {
    public static class Builder {
        /**
         * Parts are kept in call order and sent in that order. The body is built once, in the
         * MultipartRequest constructor, so parts added after build don't reach that request.
         */
        MultipartBody.Builder bodyBuilder;
        private RequestPlus.UploadProgress progressListener;
        private RequestPlus.ResponseProgress firstByteListener;
        private Object tag;

        /**
         * Returns the text after the last slash, for example a.jpg for /sdcard/a.jpg, and an empty
         * name when the path has no slash.
         */
        private String getFileName(String filePath) {
            Logger.debug(TAG, "File path: " + filePath);
            if (!TextUtils.isEmpty(filePath) && filePath.lastIndexOf("/") != -1) {
                return filePath.substring(filePath.lastIndexOf("/") + 1);
            }
            return "";
        }

        private Priority priority;
        private Interceptor interceptor;
        private Response.Listener<String> listener;
        private Response.ErrorListener errorListener;

        public Builder() {
            bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
        }

        /**
         * This is read once, when the Builder is created, so addCommonParams sends the install id
         * and version as they were at that moment.
         */
        private String installId = UserInfo.getInstance().getInstallId();
        private String appVersion = ObtezoUtils.getLoadingTitle();

        public Builder addCommonParams() {
            addField("platform", "a");
            addField("version", appVersion);
            addField("install_id", installId);
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setProgressListener(RequestPlus.UploadProgress progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder setFirstByteListener(RequestPlus.ResponseProgress firstByteListener) {
            this.firstByteListener = firstByteListener;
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

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addField(String key, String value) {
            // Null or empty values are sent as an empty part rather than dropped, so the field
            // name stays in the form.
            bodyBuilder.addFormDataPart(key, TextUtils.isEmpty(value) ? "" : value);
            return this;
        }

        public Builder addFields(Map<String, String> params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addField(entry.getKey(), entry.getValue());
            }
            return this;
        }

        /**
         * When this is true, which is the default, build installs the date interceptor, replacing
         * any interceptor set through setInterceptor.
         */
        public Builder setStartImmediately(boolean startImmediately) {
            this.startImmediately = startImmediately;
            return this;
        }

        public Builder addFile(String name, String fileName) {
            if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(fileName))) {
                File file = new File(fileName);
                // Files that are missing, are directories or are empty are left out without any
                // error, so the returned Builder doesn't show whether the file part was added.
                if (file.isFile() && file.length() > 0) {
                    bodyBuilder.addFormDataPart(name, getFileName(fileName), RequestBody.create(MultipartRequest.OCTET_STREAM, file));
                }
            }
            return this;
        }

        public MultipartRequest build() {
            if (TextUtils.isEmpty(this.url)) {
                throw new IllegalArgumentException("Url is empty");
            }
            MultipartRequest request = new MultipartRequest(this);
            if (startImmediately) {
                request.addDateInterceptor();
            }
            return request;
        }

        private String url;
        private boolean startImmediately = true;
    }

    private static final String TAG = "MultipartRequest";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final int METHOD_POST = 1;

    private MultipartBody body = null;
    private Priority initialPriority;
    private Priority priority2;

    public MultipartRequest(Builder builder) {
        // The MultipartBody is built here, so every later getBody call serializes this same body.
        this(builder.url, builder.listener, builder.errorListener, builder.bodyBuilder.build(), builder.interceptor);
        initialPriority = builder.priority;
        setUploadProgress(builder.progressListener);
        setResponseProgress(builder.firstByteListener);
    }

    public MultipartRequest(String url, Response.Listener<String> listener, MultipartBody body) {
        this(url, listener, null, body, null);
    }

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, MultipartBody body, Interceptor interceptor) {
        super(METHOD_POST, url, listener, errorListener, interceptor);
        // Starts at NORMAL so getPriority returns a value before any setPriority call.
        this.priority2 = Priority.NORMAL;
        this.body = body;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Stores priority in this class's own field, which getPriority returns, and ignores the base class
     * field.
     */
    @Override
    public void setPriority(Priority priority) {
        this.priority2 = priority;
    }

    @Override
    public String getBodyContentType() {
        // The value includes the multipart boundary parameter, which matches the boundary getBody
        // writes because both come from the same body object.
        return this.body.contentType().toString();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Buffer buffer = new Buffer();
        try {
            // Each call writes the whole body again, reading any file parts from disk again. A
            // failed write is logged, and the bytes buffered before the failure are returned.
            this.body.writeTo(buffer);
        } catch (Exception e) {
            Logger.debug("MultipartRequest", "getBody() error: " + e);
        }
        return buffer.readByteArray();
    }

    @Override
    public Priority getPriority() {
        return this.priority2;
    }

}

/*
 * Carries out Volley requests over OkHttp and returns the result as the Apache HttpResponse that
 * Volley's HttpStack expects. performRequest reconfigures one shared OkHttpClient.Builder under a
 * lock with the request's timeout and interceptor, then copies the headers. It maps the Volley
 * method through applyMethod and buildRequestBody, runs the call synchronously, and converts the
 * status line, entity and headers back. Every request must be a RequestPlus, since its interceptor
 * and progress listeners are read through a cast.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack {
    private static final String TAG = "OkHttpStack";
    private OkHttpClient.Builder clientBuilder;
    private OkHttpClient client;
    /**
     * Holds the call of the latest performRequest on any thread; each request overwrites it, so
     * with several requests in flight it refers to whichever started last.
     */
    private Call call;

    public OkHttpStack() {
        this(new OkHttpClient.Builder());
    }

    public OkHttpStack(OkHttpClient.Builder clientBuilder) {
        if (clientBuilder == null) {
            throw new IllegalArgumentException("OkHttpClient can't be null.");
        }
        this.clientBuilder = clientBuilder;
    }

    private static RequestBody buildRequestBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        // A null body from the request yields null here, which the POST branch replaces with an
        // empty body.
        if (body == null) {
            return null;
        }
        RequestPlus.UploadProgress progressListener = ((RequestPlus<?>) request).getUploadProgress();
        // With a listener set, the bytes go through ProgressRequestBody so upload progress is
        // reported; without one, OkHttp gets them directly.
        return progressListener == null ? RequestBody.create(MediaType.parse(request.getBodyContentType()), body) : new ProgressRequestBody(MediaType.parse(request.getBodyContentType()), body, progressListener);
    }

    /**
     * The entity streams from the OkHttp body, so that body stays open until the content is read;
     * a response listener hears of each read.
     */
    private static HttpEntity toHttpEntity(okhttp3.Response httpResponse2, RequestPlus.ResponseProgress responseListener) throws IOException {
        BasicHttpEntity httpEntity = new BasicHttpEntity();
        ResponseBody response = httpResponse2.body();
        InputStream content = response.byteStream();
        // contentLength is -1 when the server sends no length, for example with chunked encoding,
        // and that -1 reaches both the entity and the listener as totalSize.
        httpEntity.setContent(responseListener == null ? content : new ProgressInputStream(content, response.contentLength(), responseListener));
        httpEntity.setContentLength(response.contentLength());
        Logger.error("Volley", "Content length " + response.contentLength() + " header " + httpResponse2.header("Content-Length"));
        httpEntity.setContentEncoding(httpResponse2.header("Content-Encoding"));
        if (response.contentType() != null) {
            httpEntity.setContentType(response.contentType().toString());
        }
        return httpEntity;
    }

    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 0);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            default:
                // Any other Protocol value ends the request with this error instead of a response.
                throw new IllegalAccessError("Unknown protocol.");
        }
    }

    private static void applyMethod(okhttp3.Request.Builder requestBuilder, Request<?> request) throws IOException, AuthFailureError {
        requestBuilder.url(request.getUrl());
        switch (request.getMethod()) {
            case 0: // GET
                requestBuilder.get();
                break;
            case 3: // DELETE
                requestBuilder.delete();
                break;
            case 1: // POST
                RequestBody postBody = buildRequestBody(request);
                // OkHttp rejects a POST without a body, so when the request has none an empty body
                // with no content type is sent.
                requestBuilder.post(postBody != null ? postBody : RequestBody.create((MediaType) null, new byte[0]));
                break;
            case 2: // PUT
                requestBuilder.put(buildRequestBody(request));
                break;
            case 4: // HEAD
                requestBuilder.head();
                break;
            case 5:
                requestBuilder.method("OPTIONS", null);
                break;
            case 6:
                requestBuilder.method("TRACE", null);
                break;
            case 7: // PATCH
                requestBuilder.patch(buildRequestBody(request));
                break;
            // With no body, the builder keeps OkHttp's default GET; with a body, it posts the body
            // without the progress wrapper.
            case -1: // deprecated GET or POST, decided by the body
                byte[] body = request.getBody();
                if (body != null) {
                    requestBuilder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), body));
                    break;
                }
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    public Call getCall() {
        return this.call;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        RequestPlus<?> requestPlus = (RequestPlus<?>) request;
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient requestClient;
        // The lock makes configuring and building the shared builder one step, so one request's
        // timeout and interceptor don't leak into another request's client. The client built
        // inside is local, so the request keeps its own settings after the lock is released.
        synchronized (this) {
            // the request timeout goes to all three timeouts of the client
            this.clientBuilder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
            this.clientBuilder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
            this.clientBuilder.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
            // Clearing first leaves at most one interceptor, this request's own, so none from an
            // earlier request carries over.
            this.clientBuilder.interceptors().clear();
            if (requestPlus.getInterceptor() != null) {
                this.clientBuilder.addInterceptor(requestPlus.getInterceptor());
                Logger.debug("OkHttpStack", "interceptor set success.");
            }
            this.client = requestClient = this.clientBuilder.build();
        }
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(request.getUrl());
        Map<String, String> headers = request.getHeaders();
        // Request headers are added first, then Volley's additional ones. addHeader appends, so a
        // name in both maps is sent twice, and null values are dropped.
        for (String name : headers.keySet()) {
            if (headers.get(name) != null) {
                requestBuilder.addHeader(name, headers.get(name));
            }
        }
        for (String name2 : additionalHeaders.keySet()) {
            if (additionalHeaders.get(name2) != null) {
                requestBuilder.addHeader(name2, additionalHeaders.get(name2));
            }
        }
        applyMethod(requestBuilder, request);
        okhttp3.Request httpRequest = requestBuilder.build();
        this.call = null;
        Call requestCall = requestClient.newCall(httpRequest);
        this.call = requestCall;
        // Handing the call to the request lets RequestPlus.cancel abort it even while execute
        // below is blocking.
        requestPlus.setCall(requestCall);
        // This runs on the calling Volley thread and blocks until the response headers arrive.
        okhttp3.Response okHttpResponse = requestCall.execute();
        HttpResponse response = new BasicHttpResponse(new BasicStatusLine(toProtocolVersion(okHttpResponse.protocol()), okHttpResponse.code(), okHttpResponse.message()));
        response.setEntity(toHttpEntity(okHttpResponse, requestPlus.getResponseProgress()));
        Headers responseHeaders = okHttpResponse.headers();
        int size = responseHeaders.size();
        for (int i = 0; i < size; i++) {
            String name3 = responseHeaders.name(i);
            String value = responseHeaders.value(i);
            // Each header, including repeated names such as Set-Cookie, is copied as its own entry
            // in OkHttp's order.
            if (name3 != null) {
                Logger.error("Volley", "Header name " + name3);
                response.addHeader(new BasicHeader(name3, value));
            }
        }
        return response;
    }

    public OkHttpClient getClient() {
        return this.client;
    }

    /**
     * Tells the listener, after each read, the bytes read so far, the body length (-1 when
     * unknown) and the body's first byte.
     */
    private static class ProgressInputStream extends FilterInputStream {
        private final long totalSize;
        private final RequestPlus.ResponseProgress listener;
        private long transferred;
        private int firstByte = -1;

        ProgressInputStream(InputStream in, long totalSize, RequestPlus.ResponseProgress listener) {
            super(in);
            this.totalSize = totalSize;
            this.listener = listener;
        }

        @Override
        public int read() throws IOException {
            // Single-byte reads are routed through the array read so they are counted too;
            // FilterInputStream would otherwise pass them straight to the wrapped stream.
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int read = super.read(buffer, offset, count);
            if (read > 0) {
                if (transferred == 0) {
                    // Captured once, from the first chunk that has data, and passed unchanged with
                    // every later update.
                    firstByte = buffer[offset] & 0xff;
                }
                transferred += read;
                // End of stream (-1) and zero-length reads report nothing, so the last callback
                // carries the final byte count.
                listener.onProgress(transferred, totalSize, firstByte);
            }
            return read;
        }
    }
}

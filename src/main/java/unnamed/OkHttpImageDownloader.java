/*
 * Network stage of the image loader, fetching each image URI with one OkHttpClient shared by all
 * instances.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpImageDownloader extends BaseImageDownloader {
    private final String tag = getClass().getSimpleName();
    private static OkHttpClient httpClient = new OkHttpClient();

    public OkHttpImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        Logger.debug(tag, " use OkHttp " + imageUri);
        Request request = new Request.Builder().url(imageUri).build();
        InputStream inputStream = null;
        // Any exception, including one from a missing body, is logged, and null is returned to the
        // loader instead of being thrown.
        try {
            inputStream = httpClient.newCall(request).execute().body().byteStream();
        } catch (Exception e) {
            Logger.verbose(tag, "Okhttp error: " + e);
        }
        return inputStream;
    }
}

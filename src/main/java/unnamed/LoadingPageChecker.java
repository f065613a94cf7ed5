/*
 * Sends a form request for the loading page, carrying the platform and the screen size.
 * LoadingPageCallback handles the reply and calls back downloadImage, which starts one
 * LoadingImageDownloader for each image with a URL and checksum.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * Check the loading page and download its images asynchronously.
 */

public class LoadingPageChecker {
    Activity activity;
    /**
     * LoadingPageHandler uses Handler's no-argument constructor, so a checker must be created on a
     * thread that has a Looper.
     */
    private Handler handler = new LoadingPageHandler(this);

    public void checkLoadingPage() {
        requestLoadingPage();
    }


    private void requestLoadingPage() {

        // device_pixel is sent as "WIDTHxHEIGHT", for example "1080x1920".
        FormRequest2 request = new FormRequest2.Builder()
                .setUrl(ObtezoUtils.DEFAULT_HOST + "/get_app_loading_page/")
                .addParam("platform", "a")
                .addParam("device_pixel", ObtezoUtils.getScreenWidth()
                        + "x" + ObtezoUtils.getScreenHeight())
                .setListener(new LoadingPageCallback(this))
                .build();
        NetworkManager.getInstance().addRequest(request);

    }

    public void downloadImage(final String url, final String md5,
                              final String spKey, final String spKey2) {
        // Both the URL and the checksum are needed; if either is empty, no download starts.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return;
        }
        Logger.debug("CheckLoadingPage ", "Url " + url + " Md5 " + md5);
        new LoadingImageDownloader(this, md5, spKey, spKey2, url).start();
    }

}

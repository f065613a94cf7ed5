package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a note image: the local file when it is still on the device, otherwise its url.
 */
public class AvatarBinder {

    public static void bind(ImageView imageView, String clientName, String url, int placeholderRes, int failedRes) {
        String uri = url;
        if (!TextUtils.isEmpty(clientName) && new File(clientName).exists()) {
            uri = "file://" + clientName;
        }
        ImageDisplayer.getInstance().showImage(uri, imageView, placeholderRes, failedRes);
    }
}

package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Local audio cache: each audio has a file under the cache directory (FileNameUtil.toFilePath of
 * its url). A path counts as cached only when the file is really there.
 */
public class AudioCache {

    /**
     * The url naming a local file, used for recordings that have not been uploaded yet.
     */
    public static String getUrl(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return Uri.fromFile(new File(filePath)).toString();
    }

    /**
     * Returns the path when the file exists and is not empty, otherwise null.
     */
    public static String getCachedPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        return file.isFile() && file.length() > 0 ? filePath : null;
    }
}

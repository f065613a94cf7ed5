/*
 * Fetches one image over HTTP with OkHttp and stores it at the path FileUtils2 gives for its md5.
 * It goes through a temporary "_dld" file, which replaces the real file only after its digest
 * matches. A fresh verified download and an existing matching file both end with the md5 and the
 * file length written to PrefsManager. Any failure returns without touching the preferences.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one loading-page image on its own thread. The file is kept only when its md5 matches;
 * then its name goes under spKey and its length under spLengthKey, which is what
 * LoadingPageHelper.loadCachedBitmap reads back.
 */
public class LoadingImageDownloader extends Thread {
    private static final String TAG = "CheckLoadingPage";

    final LoadingPageChecker checker;
    final String md5;
    final String spKey;
    final String spLengthKey;
    final String url;

    public LoadingImageDownloader(LoadingPageChecker checker, String md5, String spKey, String spLengthKey, String url) {
        this.checker = checker;
        this.md5 = md5;
        this.spKey = spKey;
        this.spLengthKey = spLengthKey;
        this.url = url;
    }

    @Override
    @BackgroundThread
    public void run() {
        // The image is stored under its md5, so an image already downloaded is not fetched again.
        String path = FileUtils2.getImagePath(md5);
        // With no storage path, nothing is downloaded and the preferences are left as they were.
        if (path == null) {
            return;
        }
        File file = new File(path);
        // A file that is already present with the right digest skips the download and goes
        // straight to writing the preferences.
        if (!(file.exists() && md5.equalsIgnoreCase(fileMd5(file)))) {
            File tempFile = new File(path + "_dld");
            // The temporary file is removed after a failed or mismatched download, so no partial
            // or wrong bytes stay behind.
            if (!download(tempFile) || !md5.equalsIgnoreCase(fileMd5(tempFile))) {
                Logger.verbose(TAG, "download failed or md5 mismatch: " + url);
                tempFile.delete();
                return;
            }
            // The old file is removed first so that the temporary file can take its name.
            file.delete();
            if (!tempFile.renameTo(file)) {
                tempFile.delete();
                return;
            }
        }
        // Both keys are written in one commit. file.length() is read after the rename, so it is
        // the size of the verified file.
        PrefsManager.getInstance().setString(spKey, md5).setLong(spLengthKey, file.length()).commit();
        Logger.debug(TAG, "image saved " + path);
    }

    private boolean download(File target) {
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        try {
            // NetworkManager.getHttpClient() stays null until Volley has sent a request, so a plain client.
            response = new OkHttpClient().newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            return FileUtils2.writeStreamToFile(response.body().byteStream(), target);
        } catch (Exception e) {
            Logger.verbose(TAG, "download " + url + " error: " + e);
            return false;
        } finally {
            if (response != null) {
                // Closing the response releases its body and connection on every path, including
                // the early returns.
                response.close();
            }
        }
    }

    /**
     * Streams the file in 8 KB blocks, so the whole image is never held in memory.
     */
    private static String fileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The & 0xff makes each byte non-negative, so byte -1 prints as "ff". The result
                // is lowercase, which is why callers compare ignoring case.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any read or digest error gives a result that is not a digest, so callers treat the
            // file as mismatched.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

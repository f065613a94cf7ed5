package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Decoding helpers that read bounds first and then decode with a power-of-two inSampleSize, so a
 * large image never has to be held at full size.
 */
@Deprecated
public class LargeImageUtils {

    private final static String TAG = "LoadLargeImageUtils";
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Fallback box used when the screen size is unknown: 1000x1000 when SDK_INT is above 9,
     * otherwise 800x800. The width and height tests are complements, so both always get the same
     * value.
     */
    private static final int fallbackWidth = (Build.VERSION.SDK_INT > 9) ? 1000
            : 800;
    private static final int fallbackHeight = (Build.VERSION.SDK_INT <= 9) ? 800
            : 1000;

    /**
     * Compute a power-of-two sample size for decoding the raw image near the
     * given size.
     *
     * @param options    the options holding the raw image bounds
     * @param reqWidth   the requested width (in pixels)
     * @param reqHeight  the requested height (in pixels)
     * @return the sample size (2^k) to downscale the original image
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Result is 1 when the image already fits in both dimensions, and always a power of two
        // otherwise.
        int scale = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {

            // Halving first keeps the result from dropping below the requested size. For example,
            // a 4000x3000 image with a 1000x1000 request gives halves of 2000x1500, the loop stops
            // at scale 2, and the decode is 2000x1500.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double the sample size while either halved dimension still exceeds
            // the requested size.
            while ((halfHeight / scale) > reqHeight
                    || (halfWidth / scale) > reqWidth) {
                // When outWidth or outHeight is -1 after a failed bounds decode, the halves are 0
                // and the loop never runs. A request of 0 or less, though, never ends the loop.
                scale *= 2;
            }
        }

        return scale;
    }

    /**
     * Decode a large bitmap from an input stream, and return the bitmap
     * downsampled for the given size.
     */
    public static Bitmap decodeStreamScaled(InputStream in, int reqWidth, int reqHeight) {
        Bitmap bmp = null;
        try {
            // Convert InputStream to byte array
            ByteArrayOutputStream arrayOut = new ByteArrayOutputStream();
            // 1 MiB read buffer. The whole stream is still copied into memory, because the bytes
            // are decoded twice.
            int size = 1024 * 1024 * 1;
            byte[] buffer = new byte[size];
            int len;
            while ((len = in.read(buffer)) != -1) {
                arrayOut.write(buffer, 0, len);
            }
            // Closes the caller's stream, so the stream cannot be reused afterwards.
            in.close();
            arrayOut.close();
            byte[] rawByte = arrayOut.toByteArray();

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: it fills outWidth and outHeight and returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(rawByte, 0, rawByte.length, options);
            // Must be reset before the second pass, or that pass would also return null.
            options.inJustDecodeBounds = false;
            options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
            bmp = BitmapFactory.decodeByteArray(rawByte, 0, rawByte.length, options);
        } catch (Exception e) {
            Logger.verbose(TAG, "getScaledBitmapFromStream, error: " + e.toString());
        }
        return bmp;
    }

    public static Bitmap decodeStreamForScreen(InputStream in, boolean isPortrait) {
        // The screen size is cached in statics and looked up again only while a dimension is
        // non-positive.
        if (screenWidth <= 0 || screenHeight <= 0) {
            initScreenSize();
        }
        Bitmap loadedBmp;
        if (isPortrait) {
            // The fallback is used only when both dimensions are non-positive; if just one is, the
            // screen values are still passed as they are.
            if (screenWidth <= 0 && screenHeight <= 0) {
                loadedBmp = decodeStreamScaled(in, fallbackWidth, fallbackHeight);
            } else {
                // Portrait swaps the arguments, so the screen height is used as the requested
                // width.
                loadedBmp = decodeStreamScaled(in, screenHeight, screenWidth);
            }
        } else {
            if (screenWidth <= 0 && screenHeight <= 0) {
                loadedBmp = decodeStreamScaled(in, fallbackWidth, fallbackHeight);
            } else {
                loadedBmp = decodeStreamScaled(in, screenWidth, screenHeight);
            }
        }
        return loadedBmp;
    }

    public static Bitmap decodeFile(String pathName) {
        return decodeFileScaled(pathName, fallbackWidth, fallbackHeight);
    }

    /**
     * Same two-pass decode as the stream version, but nothing is caught. A missing file gives null
     * from BitmapFactory.
     */
    public static Bitmap decodeFileScaled(String pathName, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static Bitmap decodeFileForScreen(String pathName, boolean isPortrait) {
        if (screenWidth <= 0 || screenHeight <= 0) {
            initScreenSize();
        }
        Bitmap loadedBmp;
        if (isPortrait) {
            if (screenWidth <= 0 && screenHeight <= 0) {
                // Swapped fallback arguments here have no effect, because both fallbacks are
                // equal.
                loadedBmp = decodeFileScaled(pathName, fallbackHeight,
                        fallbackWidth);
            } else {
                loadedBmp = decodeFileScaled(pathName, screenHeight,
                        screenWidth);
            }
        } else {
            if (screenWidth <= 0 && screenHeight <= 0) {
                loadedBmp = decodeFileScaled(pathName, fallbackWidth,
                        fallbackHeight);
            } else {
                loadedBmp = decodeFileScaled(pathName, screenWidth,
                        screenHeight);
            }
        }
        return loadedBmp;
    }

    /**
     * Reads the screen size through the application instance, so the application must already
     * exist.
     */
    private static void initScreenSize() {
        int gotScreenWidth = DisplayUtils.getScreenWidth(LeshangxueApplication
                .getInstance());
        int gotScreenHeight = DisplayUtils.getScreenHeight(LeshangxueApplication
                .getInstance());
        screenWidth = gotScreenWidth;
        screenHeight = gotScreenHeight;
    }

    /**
     * Compute a power-of-two sample size for decoding the raw image near the
     * given size.
     *
     * @param options    the options holding the raw image bounds
     * @param reqWidth   the requested width (in pixels)
     * @param reqHeight  the requested height (in pixels)
     * @return the sample size (2^k) to downscale the original image
     */
    public static int computeSampleSizeFallback(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int scale = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double the sample size while either halved dimension still exceeds
            // the requested size.
            while ((halfHeight / scale) > reqHeight
                    || (halfWidth / scale) > reqWidth) {
                scale *= 2;
            }
        }

        return scale;
    }
}

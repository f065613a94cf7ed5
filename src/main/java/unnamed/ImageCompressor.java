/*
 * Shrinks bitmaps and image files and writes them out as JPEG at quality 80. Width capping keeps
 * the aspect ratio, and scaleToFit caps both sides. compressImageFile decodes a file, writes a
 * scaled copy next to it and replaces the original with it. getCompressedPath subsamples while
 * decoding and keeps the original file. Write errors are logged, and callers learn of failure
 * through a fallback path or null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@Deprecated
public class ImageCompressor {
    private static final String TAG = "ImageCompressor";
    private static final int MAX_WIDTH = 1000;
    private static final int MAX_HEIGHT = 1000;
    private static final int JPEG_QUALITY = 80;

    private static final int DEFAULT_MAX_WIDTH = 1000;
    private static final int DEFAULT_MAX_HEIGHT = 1000;
    private static final int DEFAULT_QUALITY = 80;

    /**
     * Reduces only widths above 1200 and keeps the ratio; for example 2400x1800 gives scale 0.5
     * and becomes 1200x900. Smaller bitmaps are returned as the same object.
     */
    public static Bitmap scaleToMaxWidth(Bitmap bitmap) {
        final int maxWidth = 1200;
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        Logger.debug(TAG, "Origin size: width is " + originWidth + " height is " + originHeight);
        if (originWidth > maxWidth) {
            float scale = ((float) maxWidth) / originWidth;
            int targetHeight = (int) (originHeight * scale);
            Logger.debug(TAG, "compressing bitmap, scale is " + scale + " targetHeight is " + targetHeight);
            return Bitmap.createScaledBitmap(bitmap, maxWidth, targetHeight, true);
        } else {
            return bitmap;
        }
    }

    /**
     * Scales by the smaller ratio so both sides fit. For example, 2000x1000 into 1000x1000 gives
     * coefW 0.5 and coefH 1.0, so the width stays 1000 and the height becomes 500. The limiting
     * side is set exactly to its maximum so rounding cannot push it over.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        if (originWidth > maxWidth || originHeight > maxHeight) {
            float coefW = ((float) maxWidth) / originWidth;
            float coefH = ((float) maxHeight) / originHeight;
            int width = maxWidth;
            int height = maxHeight;
            if (coefW < coefH) {
                height = (int) (originHeight * coefW);
            } else {
                width = (int) (originWidth * coefH);
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } else {
            return bitmap;
        }
    }

    public static String compressImageFile(String filePath) {
        // The copy's name replaces the last extension with "_compressed.jpg", so the path must
        // contain a dot.
        String path = filePath.substring(0, filePath.lastIndexOf('.')) + "_compressed.jpg";

        // Null options decode the file at full size with default settings.
        BitmapFactory.Options options = null;
        // The source file is deleted only once the compressed copy is written; if the decode or
        // the write fails, the original stays and its path is returned.
        Bitmap origin = BitmapFactory.decodeFile(filePath, options);
        if (origin == null) {
            return filePath;
        }
        // Caps the width at 1000 while writing.
        ImageCompressor.saveBitmapAsJpeg(origin, 1000, path);
        // File.length returns 0 for a missing file as well as an empty one, so both count as a
        // failed write.
        if (new File(path).length() == 0) {
            return filePath;
        }
        try {
            File f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "deleting file " + filePath + ", error: " + e);
        }
        return path;
    }

    /**
     * Widths above maxWidth are scaled down with the ratio kept; for example 3000x2000 with a
     * maximum of 1000 becomes 1000x666 after int truncation. Exceptions are logged and not
     * rethrown, so callers must check the output file themselves.
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, int maxWidth, String path) {
        FileOutputStream fos = null;
        Logger.debug(TAG, "start compressBitmap");
        File file = new File(path);
        try {
            // The file is created before any scaling, so a later failure can leave an empty file
            // behind; compressImageFile checks for that.
            fos = new FileOutputStream(file);
            int originWidth = bitmap.getWidth();
            int originHeight = bitmap.getHeight();
            Logger.debug(TAG, "Origin size: width is " + originWidth + " height is " + originHeight);
            if (originWidth > maxWidth) {
                float scale = ((float) maxWidth) / originWidth;
                int targetHeight = (int) (originHeight * scale);
                Logger.debug(TAG, "compressing bitmap, scale is " + scale + " targetHeight is " + targetHeight);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, targetHeight, true);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
                // Only the temporary scaled copy is recycled. The caller's bitmap is never
                // recycled here and stays usable.
                if (scaledBitmap != bitmap) {
                    scaledBitmap.recycle();
                }
            } else {
                Logger.debug(TAG, "saving cropped image");
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
            }
            fos.flush();
        }catch (Exception e1){
            Logger.verbose(TAG,e1.toString());
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.debug(TAG, "stop compressBitmap");
    }

    public static void saveBitmapAsJpegDefault(Bitmap bitmap, String path) {
        saveBitmapAsJpeg(bitmap, DEFAULT_MAX_WIDTH, path);
    }

    /**
     * Returns null when the path is empty, the file is missing, decoding fails or an exception
     * occurs. Otherwise it writes a new file whose extension is replaced by "_compresseded.jpg"
     * and leaves the original in place.
     */
    public static String getCompressedPath(String filePath){
        if(!TextUtils.isEmpty(filePath)){
            try{
                File file = new File(filePath);
                if(file.exists()){
                    // Decode image size
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // The first pass fills o with the image dimensions only and allocates no
                    // pixels, so a sample size can be chosen before the real decode.
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, o);

                    // Decode with inSampleSize
                    o.inJustDecodeBounds = false;
                    // The second decode uses the sample size computed for the 1000x1000 bounds, so
                    // the bitmap is loaded already reduced by that factor.
                    o.inSampleSize = LargeImageUtils.computeSampleSize(o, DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT);
                    Bitmap scaled = BitmapFactory.decodeFile(filePath, o);

                    if(scaled!=null){
                        String path = filePath.substring(0, filePath.lastIndexOf('.')) + "_compresseded.jpg";
                        FileOutputStream fos = new FileOutputStream(path);
                        scaled.compress(Bitmap.CompressFormat.JPEG, DEFAULT_QUALITY, fos);
                        fos.close();
                        scaled.recycle();
                        return path;
                    }
                }
            }catch(Exception exception){
                Logger.verbose(TAG,"getCompressedPath, error: " + exception.toString());
            }
        }

        return null;
    }

    public static void saveCompressedBitmap(Bitmap bitmap, String path){
        saveBitmapAsJpeg(bitmap, DEFAULT_MAX_WIDTH, path);
    }
}

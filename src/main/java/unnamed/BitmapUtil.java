package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * BitmapUtil的作用<p>
 * 1.对Bitmap处理<br>
 * 对Bitmap的一些操作，比如缩放、转换一些方式<p>
 * 2.对ImageLoader的一些封装<br>
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";
    /**
     * Width limit in pixels used by scaleToDefaultWidth.
     */
    private static final int DEFAULT_MAX_WIDTH = 1200;
    /**
     * Width limit in pixels, not a file size, that saveBitmap passes on as maxSize.
     */
    private static final int DEFAULT_MAX_SIZE = 1000;
    /**
     * JPEG quality on the 0–100 scale that saveJpeg hands to Bitmap.compress.
     */
    private static final int DEFAULT_QUALITY = 80;
    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    /**
     * Default decode bounds for loadDefault, loadDefaultFile and loadThumbnail, fixed once when
     * the class loads.
     */
    public static final int loadWidth;
    public static final int loadHeight;
    /**
     * Zero until the first getter call; a lookup that returns a non-positive value is repeated on
     * the next call.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static byte[] cachedBytes;

    static {
        // API level 10 and newer get 1000x1000 load bounds, and older levels get 800x800.
        if (Build.VERSION.SDK_INT > 9) {
            loadWidth = 1000;
        } else {
            loadWidth = 800;
        }
        if (Build.VERSION.SDK_INT > 9) {
            loadHeight = 1000;
        } else {
            loadHeight = 800;
        }
    }

    /**
     * Caps the width at 1200 px and keeps the aspect ratio; bitmaps already within the cap come
     * back as the same instance.
     */
    public static Bitmap scaleToDefaultWidth(final Bitmap bitmap) {
        return scaleToMaxWidth(bitmap, DEFAULT_MAX_WIDTH);
    }

    public static Bitmap scaleToMaxWidth(final Bitmap bitmap, final int maxWidth) {
        // An Integer.MAX_VALUE height bound means only the width can trigger scaling.
        return scaleToBounds(bitmap, maxWidth, Integer.MAX_VALUE);
    }

    /**
     * Returns null for a null or recycled input, otherwise either the input itself or a new scaled
     * bitmap, so callers must compare references before recycling. Example: 2400x1200 into
     * 1200xMAX gives sw=0.5, which is smaller than sh, so newHeight = 1200*0.5 = 600 and the
     * result is 1200x600.
     */
    public static Bitmap scaleToBounds(final Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        final int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Scaling happens only when a dimension exceeds its bound; smaller bitmaps are never
        // enlarged.
        if (width > newWidth || height > newHeight) {
            final float sw = (float) newWidth / width;
            final float sh = (float) newHeight / height;
            // A zero bound means that side follows the other ratio. Example: 800x600 with bounds
            // 0x300 gives sh=0.5, so newWidth=400 and the result is 400x300.
            if (newWidth == 0 && newHeight != 0) {
                newWidth = (int) (width * sh);
            } else if (newHeight == 0 && newWidth != 0) {
                newHeight = (int) (height * sw);
            } else if (newHeight == 0 && newWidth == 0) {
                return bitmap;
            } else if (sw < sh) {
                newHeight = (int) (height * sw);
            } else {
                newWidth = (int) (width * sh);
            }
            // The true flag asks for filtered, smoother scaling.
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        } else {
            return bitmap;
        }
    }

    /**
     * Shrinks the bitmap to fit inside targetSize with no rotation and no upscaling.
     */
    public static Bitmap fitToSize(final Bitmap bitmap, final ImageSize targetSize) {
        return transformToSize(bitmap, targetSize, 0, false);
    }

    /**
     * The bitmap must be non-null because it is dereferenced first. A null targetSize uses the
     * bitmap's own size, so the scale is 1 and only the rotation applies.
     */
    public static Bitmap transformToSize(final Bitmap bitmap, final ImageSize targetSize, final int rotation, boolean allowUpscaling) {
        final ImageSize size = (targetSize != null) ? targetSize : new ImageSize(bitmap.getWidth(), bitmap.getHeight());
        float scale = ImageSizeUtils.computeImageScale(
                new ImageSize(bitmap.getWidth(), bitmap.getHeight()),
                size, ViewScaleType.FIT_INSIDE, allowUpscaling);
        Matrix m = new Matrix();
        // An exact scale of 1 leaves the identity matrix, so only a rotation, if any, changes the
        // pixels.
        if (Float.compare(scale, 1f) != 0) {
            m.setScale(scale, scale);
        }
        if (rotation != 0) {
            // The rotation is applied after the scale. createBitmap sizes the output to the
            // transformed bounds, so a 90-degree turn of 400x300 yields 300x400.
            m.postRotate(rotation);
        }
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static Bitmap loadDefault(final String uri) {
        // Blocks until the image is decoded within the 1000 or 800 px default bounds.
        return loadSized(uri, loadWidth, loadHeight);
    }

    public static Bitmap loadSized(final String uri, final int desiredWidth, final int desiredHeight) {
        // ImageLoader uses the size as its decoding target, so the result is sized against these
        // bounds rather than loaded at the full stored resolution.
        return ImageLoader.getInstance().loadImageSync(uri, new ImageSize(desiredWidth, desiredHeight));
    }

    public static Bitmap loadScreenScaled(final String uri, final boolean isPortrait) {
        if (isPortrait) {
            // Falls back to the default bounds only when both screen dimensions are non-positive;
            // landscape swaps the width and height passed below.
            return (getScreenWidth() <= 0 && getScreenHeight() <= 0) ? loadDefault(uri) : loadSized(uri, getScreenWidth(), getScreenHeight());
        } else {
            return (getScreenHeight() <= 0 && getScreenWidth() <= 0) ? loadDefault(uri) : loadSized(uri, getScreenHeight(), getScreenWidth());
        }
    }

    public static Bitmap decodeBytes(final byte[] image) {
        // BitmapFactory returns null for bytes it cannot decode; a null array throws here.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public static String getCollectionImageUrl(Collection collection) {
        String imageUrl = null;
        // A question or post takes priority. Otherwise the first uploaded image of the question
        // part is used, and its local client file overrides its URL. The result is null when
        // neither case applies.
        if (collection != null && (collection.getQuestion() != null || collection.getPost() != null)) {
            imageUrl = getImageUrl(collection.getQuestion(), collection.getPost());
        } else if (collection != null && collection.getQuestionPart() != null) {
            UploadableImage[] images = collection.getQuestionPart().getImages();
            if (images != null && images.length > 0) {
                String clientImageName = images[0].getClientImageName();
                imageUrl = images[0].getUrl();
                if (!TextUtils.isEmpty(clientImageName)) {
                    imageUrl = "file://" + clientImageName;
                }
            }
        }
        return imageUrl;
    }

    public static String getImageUrl(final Question question, final Post post) {
        final String localImagePath = BitmapUtil.getLocalImagePath(question,
                post);
        final String imageUrl;
        if (localImagePath != null) {
            imageUrl = "file://" + localImagePath;
        } else {
            imageUrl = BitmapUtil.getRemoteImageUrl(question, post);
            if (imageUrl == null) {
                return null;
            }
        }
        return imageUrl;
    }

    /**
     * 从内存中获取key值，如果传入了ImageSize，则通过url和ImageSize拼接出key，如果没传ImageSize，则看key是否已经在内存中
     */
    public static String getMemoryCacheKey(final String url, final ImageSize size) {
        // With a size, the key is built without checking whether it is cached. Without one, the
        // first of possibly several keys (one per cached size) is returned. The result is null
        // when there is no memory cache or the URL is empty.
        final MemoryCache memoryCache = ImageLoader.getInstance()
                .getMemoryCache();
        if (memoryCache != null && !TextUtils.isEmpty(url)) {
            if (size != null) {
                return MemoryCacheUtils.generateKey(url, size);
            } else {
                final List<String> keys = MemoryCacheUtils
                        .findCacheKeysForImageUri(url, memoryCache);
                if (keys != null && !keys.isEmpty()) {
                    return keys.get(0);
                }
            }
        }
        return null;
    }

    /**
     * 清除Memory Cache
     */
    public static void clearMemoryCache2() {
        ImageLoader.getInstance().clearMemoryCache();
        // System.gc only requests a collection so the freed bitmaps can be reclaimed sooner; it
        // does not guarantee one.
        System.gc();
    }

    /**
     * 保存图片到指定路径——使用默认最大尺寸
     */
    public static void saveBitmap(Bitmap bitmap, String desPath) throws Exception {
        // Limits the width to 1000 px; the JPEG quality stays at 80 through saveJpeg.
        saveBitmapWithQuality(bitmap, desPath, DEFAULT_MAX_SIZE);
    }

    /**
     * 保存图片到指定路径,+ 压缩
     *
     * @throws Exception
     */
    public static void saveBitmapWithQuality(Bitmap bitmap, String desPath,
                                             int maxSize) throws Exception {
        if (desPath == null) {
            new IllegalArgumentException("Path is null.");
        }
        // maxSize is used as a maximum width, not a quality. A null or recycled bitmap yields null
        // here, and then nothing is written.
        Bitmap scaleBitmap = null;
        scaleBitmap = BitmapUtil.scaleToMaxWidth(bitmap, maxSize);
        if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
            BitmapUtil.saveJpeg(scaleBitmap, desPath);
        }
        // Only a scaled copy is recycled; when no scaling happened the caller's bitmap is
        // untouched and still owned by the caller.
        if (scaleBitmap != bitmap && scaleBitmap != null) {
            scaleBitmap.recycle();
        }
    }


    /**
     * 保存jpeg或者png图片到指定路径
     *
     * @throws Exception
     */
    public static void saveBitmapWithQualityAndFormat(Bitmap bitmap, String desPath,
                                                      int maxSize, Bitmap.CompressFormat format) throws Exception {
        // maxSize is passed to compress as its quality argument (0–100). A null bitmap is reported
        // to CrashReporter and then rethrown.
        if (bitmap == null) {
            Exception nullException = new NullPointerException("saveBitmapWithQualityAndFormat bitmap is null!");
            CrashReporter.report(nullException);
            throw nullException;
        }
        File file = new File(desPath);
        FileOutputStream out = null;
        try {
            // This creates or truncates the file; a missing parent directory makes the constructor
            // throw, and that exception propagates.
            out = new FileOutputStream(file);
            // On a false return the file opened above stays on disk, and the caller gets an
            // IOException.
            if (!bitmap.compress(format, maxSize, out)) {
                throw new IOException("Bitmap compress failed: " + desPath);
            }
            out.flush();
        } finally {
            // The stream is closed on both success and failure; a failing close is only printed,
            // so it cannot replace an exception already propagating.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示图片——使用ImageViewAware，自定义ImageSize，使用默认MemoryCache和DiskCache,RGB_565编码
     */
    public static void displayImage2(ImageView imageView, int w, int h,
                                     int imageOnFail, Question q, Post p, boolean isMemCacheNeeded) {
        // Uses an explicit target size, so displayCachedOrLoad can reuse a large enough
        // memory-cached bitmap; the load delay is always enabled here.
        displayImage5(imageView, imageOnFail, BitmapUtil.getImageUrl(q, p),
                new ImageSize(w, h), isMemCacheNeeded, true);
    }

    /**
     * 显示图片——使用ImageViewAware，使用默认ImageSize，使用默认MemoryCache和DiskCache,RGB_565编码
     */
    public static void displayImage3(ImageView imageView, int imageOnFail, Discussion discussion) {
        // A null discussion gives a null URL, which shows the imageOnFail drawable through the
        // empty-URI option.
        displayImage4(imageView, imageOnFail,
                discussion != null ? discussion.getFirstThumbnailUrl() : null, true,
                false);
    }

    /**
     * 显示图片——使用ImageViewAware，使用默认ImageSize，使用可定制的MemoryCache和DiskCache,RGB_565编码
     */
    public static void displayImage4(final ImageView imageView,
                                     final int imageOnFail, final String imageUrl, final boolean cache,final boolean showStub) {
        // No size is passed, so the request goes through displayImage9 and ImageLoader sizes it
        // from the view.
        displayImage5(imageView, imageOnFail, imageUrl, null, cache,showStub);
    }

    /**
     * 显示图片——使用ImageViewAware，可以传入ImageSize，使用可定制的MemoryCache和DiskCache,RGB_565编码
     */
    public static void displayImage5(final ImageView imageView,
                                     int imageOnFail, final String imageUrl, final ImageSize size,
                                     boolean cache,
                                     boolean showStub) {
        // One drawable serves for an empty URI, for failure and while loading. EXACTLY_STRETCHED
        // scales to the target even beyond the source size. RGB_565 stores 2 bytes per pixel with
        // no alpha, half the memory of ARGB_8888.
        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(imageOnFail).showImageOnFail(imageOnFail)
                .showImageOnLoading(imageOnFail).cacheInMemory(cache)
                .cacheOnDisk(cache)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (showStub) {
            // Waits 100 ms before starting the load, and the loading drawable is shown meanwhile.
            builder.delayBeforeLoading(100);
        }
        final DisplayImageOptions options = builder.build();
        if (size != null) {
            BitmapUtil.displayCachedOrLoad(imageUrl, imageView, options, null,
                    size);
        } else {
            displayImage9(imageView, imageUrl, options);
        }
    }

    /**
     * 显示图片——使用ImageViewAware，使用默认ImageSize，使用可定制的MemoryCache和DiskCache,RGB_565编码
     */
    public static void displayImage6(ImageView imageView, int imageOnFail,
                                     Question q, Post p, boolean isMemCacheNeeded) {
        // Same URL resolution as displayImage2, but without a size and with the memory and disk
        // cache flag supplied by the caller.
        displayImage4(imageView, imageOnFail, BitmapUtil.getImageUrl(q, p),
                isMemCacheNeeded, true);
    }

    /**
     * 显示图片——使用ImageViewAware，使用默认ImageSize，使用可定制的MemoryCache和DiskCache,RGB_565编码
     */
    public static void displayImage7(ImageView imageView, int imageOnFail,
                                     Collection collection) {
        // Caching is always on and there is no load delay for collection thumbnails.
        displayImage4(imageView, imageOnFail,
                BitmapUtil.getCollectionImageUrl(collection), true, false);
    }

    /**
     * 显示图片——使用ImageViewAware，使用默认ImageSize，使用可定制的MemoryCache和DiskCache
     */
    public static void displayImage8(ImageView imageView, String imageUrl, boolean isMemCacheNeeded) {
        // Sets no placeholders, and ImageScaleType.NONE decodes without downscaling. The one flag
        // switches both memory and disk caching.
        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(isMemCacheNeeded).cacheOnDisk(isMemCacheNeeded)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565);
        final DisplayImageOptions options = builder.build();
        BitmapUtil.displayImage9(imageView, imageUrl, options);
    }


    /**
     * 显示图片——使用ImageViewAware,使用可定制的MemoryCache和DiskCache
     */
    public static void displayImage9(ImageView imageView, String imageUrl,
                                     DisplayImageOptions options) {
        // With no listener and no size, a cached bitmap for any size of this URL is shown
        // directly.
        BitmapUtil.displayCachedOrLoad(imageUrl, imageView, options, null, null);
    }


    /**
     * Cache the bitmap which can be found by key in memory cache.
     */

    public static void cacheBitmap(String key, Bitmap image) {
        // Keys the bitmap by its own dimensions, so later size checks in isImageSizeAcceptable
        // compare against its real size.
        if (image != null && !TextUtils.isEmpty(key)) {
            cacheBitmap(key, image, new ImageSize(image.getWidth(), image.getHeight()));
        }
    }

    /**
     * Cache the bitmap which can be found by key in memory cache.
     */
    public static void cacheBitmap(String key, Bitmap image, ImageSize size) {
        if (image != null && !TextUtils.isEmpty(key)) {
            // The caller's key is treated as a URI and replaced by ImageLoader's URI-plus-size
            // key, for example "u" at 400x300 becomes "u_400x300".
            key = MemoryCacheUtils.generateKey(key, size != null ? size : new ImageSize(image.getWidth(), image.getHeight()));
            final MemoryCache memCache = ImageLoader.getInstance().getMemoryCache();
            if (memCache != null) {
                memCache.put(key, image);
                Logger.debug(TAG, "Cache in memory " + key);
            }
        }
    }

    /**
     * 如果缓存了传入的大小的Bitmap，就显示该缓存的Bitmap，否则通过ImageLoader加载并显示
     *
     * @param imageUrl    原始的url，不包括大小
     * @param size        如果是null，说明使用默认大小
     */

    public static void displayCachedOrLoad(final String imageUrl,
                                           ImageView imageView, final DisplayImageOptions options,
                                           ImageLoadingListener listener, ImageSize size) {
        // The request goes to ImageLoader when no key exists, when a listener is given (so that it
        // receives callbacks), or when the cached size is under 80% of the requested size.
        final String key = BitmapUtil.getMemoryCacheKey(imageUrl, size);
        if (TextUtils.isEmpty(key)
                || listener != null
                || (size != null && !BitmapUtil.isImageSizeAcceptable(key,
                size.getWidth(), size.getHeight()))) {
            ImageSize showSize = null;
            // Only positive dimensions are passed on; a null showSize lets ImageLoader derive the
            // target from the ImageView.
            if (size != null && size.getHeight() > 0 && size.getWidth() > 0) {
                showSize = size;
            }
            ImageLoader.getInstance().displayImage(imageUrl,
                    new ImageViewAware(imageView, true), options, showSize,
                    listener, null);
        } else {
            // A key can outlive its bitmap if it has been evicted or recycled, so both cases fall
            // through to a normal load.
            final Bitmap image = BitmapUtil.getFromMemoryCache(key);
            if (image != null && !image.isRecycled()) {
                Bitmap smallImage;
                if (size != null && size.getHeight() > 0 && size.getHeight() > 0) {
                    // scaleToBounds only shrinks, so a cached bitmap within the size is shown
                    // as-is; a shrunk copy is only set on the view.
                    smallImage = scaleToBounds(image, size.getWidth(),
                            size.getHeight());
                } else {
                    smallImage = image;
                }
                imageView.setImageBitmap(smallImage);
            } else {
                ImageSize showSize = null;
                if (size != null && size.getHeight() > 0 && size.getWidth() > 0) {
                    showSize = size;
                }
                ImageLoader.getInstance().displayImage(imageUrl,
                        new ImageViewAware(imageView, true), options, showSize,
                        listener, null);
            }
        }
    }

    public static int getScreenWidth() {
        // Retried on every call while the stored value is not positive.
        if (screenWidth <= 0) {
            screenWidth = DisplayUtils.getScreenWidth(LeshangxueApplication.getInstance());
        }
        return screenWidth;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        // A null target keeps the original size, so only the rotation, in degrees, changes the
        // output.
        return transformToSize(bitmap, null, rotation, false);
    }

    public static Bitmap loadImage(String url) {
        // Synchronous and loaded at full size; it blocks the calling thread until decoding ends.
        return ImageLoader.getInstance().loadImageSync(url);
    }

    public static Bitmap loadSizedFile(String path, int w, int h) {
        return path == null || path.equals("") ? null : ImageLoader
                .getInstance().loadImageSync("file://" + path,
                        new ImageSize(w, h));
    }

    private static String getRemoteImageUrl(final Question question, final Post post) {
        // The question's photo URL wins; the post's is used only when the question is null or has
        // no photo URL.
        String url = null;
        if (question != null) {
            url = question.getPhotoUrl();
        }
        if (url != null) {
            return url;
        } else if (post != null) {
            return post.getPhotoUrl();
        }
        return null;
    }

    public static void recycleBitmap(Bitmap bm) {
        // After this the bitmap's pixels are released and it must not be drawn again.
        if (bm != null && !bm.isRecycled())
            bm.recycle();
    }

    /**
     * 保存JPEG
     *
     * @throws Exception
     */
    public static void saveJpeg(Bitmap bitmap, String desPath) throws Exception {
        // Writes at quality 80 without any scaling.
        saveBitmapWithQualityAndFormat(bitmap, desPath, DEFAULT_QUALITY, COMPRESS_FORMAT);
    }

    /**
     * 写JPEG图片到指定路径
     */

    public static void writeJpeg(Bitmap bitmap, String root, int quality) {
        // A null bitmap is skipped. Errors are logged at verbose level and not thrown, unlike
        // saveBitmapWithQualityAndFormat, so callers get no failure signal.
        if (bitmap != null) {
            Logger.debug(TAG, "Cache in disk " + root);
            FileOutputStream fos = null;
            try {
                File file = new File(root);
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
            } catch (final Exception e) {
                Logger.verbose(TAG, e.toString());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        Logger.verbose(TAG, "Exception " + e);
                    }
                }
            }

        }
    }

    /**
     * Cache the bitmap to disk.
     *
     * @throws IOException
     */

    public static void cacheToDisk(String key, Bitmap bitmap) throws IOException {
        // The key is the image URI that the disk cache stores under; an IOException from save
        // propagates to the caller.
        if (key != null && bitmap != null && !bitmap.isRecycled()) {
            ImageLoader.getInstance().getDiskCache().save(key, bitmap);
        }
    }

    public static void setCachedBytes(byte[] cachedBytes) {
        // Stores the array reference as given, shared by all callers of getCachedBytes.
        BitmapUtil.cachedBytes = cachedBytes;
    }

    public static int getScreenHeight() {
        // Looked up lazily like the screen width, and retried while non-positive.
        if (screenHeight <= 0) {
            screenHeight = DisplayUtils.getScreenHeight(LeshangxueApplication
                    .getInstance());
        }
        return screenHeight;
    }

    public static Bitmap loadDefaultFile(String path) {
        // Decodes the file within the default 1000 or 800 px bounds.
        return loadSizedFile(path, loadWidth, loadHeight);
    }


    private static String getLocalImagePath(Question question, Post post) {
        // Candidates are checked in order: the question's getQuestionText value, used as a file
        // path, then the post's client image name, then the question QuestionManager links to the
        // post. The first non-null candidate is the only one tested, so a missing file there
        // returns null even if a later candidate exists.
        String url = null;
        if (question != null) {
            url = question.getQuestionText();
        }
        if (url == null && post != null) {
            url = post.getClientImageName();
        }
        if (url == null && post != null) {
            final Question postQuestion = QuestionManager.getInstance()
                    .getQuestionForPost(post,
                            LeshangxueApplication.getInstance());
            if (postQuestion != null) {
                url = postQuestion.getQuestionText();
            }
        }
        if (url != null) {
            // Only a path to an existing regular file is returned; directories and missing files
            // give null.
            final File f = new File(url);
            if (f.exists() && !f.isDirectory()) {
                return url;
            }
        }

        return null;
    }

    /**
     * Validate a image loaded from key by matching size given of expected size.
     *
     * @param key    the image loader cache key
     * @param width  the expected width
     * @param height the expected height
     * @return whether hit the loaded image
     */

    public static boolean isImageSizeAcceptable(String key, int width, int height) {
        // Parses the trailing "_WxH" of the key. Example: for key "u_400x300" and a wanted size of
        // 480x360, 4000 is not below 3840 and 3000 is not below 2880, so it returns true. For
        // 600x300, 4000 is below 4800, so it returns false. Integer math sets the 80% threshold
        // without floats.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int index = key.lastIndexOf('_');
        int endIndex = key.lastIndexOf('x');
        int length = key.length();
        // A key without the "_…x…" suffix, or with numbers that fail to parse, is treated as
        // acceptable and returns true.
        if (index > -1 && endIndex > index && length > endIndex) {
            try {
                int loadedWidth = Integer.parseInt(key.substring(index + 1,
                        endIndex));
                int loadedHeight = Integer.parseInt(key.substring(endIndex + 1,
                        length));
                if (loadedWidth * 10 < width * 8 || loadedHeight * 10 < height * 8) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Load a file as a Bitmap.
     */
    public static Bitmap loadFileImage(String path) {
        return path == null || path.equals("") ? null : ImageLoader
                .getInstance().loadImageSync("file://" + path);
    }

    /**
     * Build memory cache key for the url and the expected size.
     */
    public static String buildCacheKey(String url, int expectedWidth,
                                       int expectedHeight) {
        // Produces the same URI-plus-size format as cacheBitmap, so the two can address the same
        // entry.
        return MemoryCacheUtils.generateKey(url, new ImageSize(expectedWidth,
                expectedHeight));
    }

    public static byte[] getCachedBytes() {
        return cachedBytes;
    }

    public static String compressImage(String path) throws Exception {
        // An empty path is reported to CrashReporter and rethrown as a NullPointerException.
        if (TextUtils.isEmpty(path)) {
            Exception nullException = new NullPointerException("originPath is null!");
            CrashReporter.report(nullException);
            throw nullException;
        }
        // Example: "/a/photo.png" becomes "/a/photo_compressed.jpg".
        String newPath = buildCompressedPath(path);
        Bitmap bitmap = loadDefaultFile(path);
        if(bitmap == null || bitmap.isRecycled()) {
            Exception nullException = new NullPointerException("can't load bitmap from originPath");
            CrashReporter.report(nullException);
            throw nullException;
        }
        // Scales to width 1000 at quality 80. If saving throws, the exception propagates before
        // the original is deleted.
        saveBitmap(bitmap, newPath);
        bitmap.recycle();
        // The original file is removed only after a successful save, and the caller receives the
        // new path.
        deleteFile(path);
        return newPath;
    }

    /**
     * Remove the memory-cached bitmap.
     */

    public static void removeFromMemoryCache(String key) {
        // Needs the exact cache key, including the "_WxH" size suffix; a bare URL matches only if
        // it was stored under that exact string.
        if (!TextUtils.isEmpty(key)) {
            final MemoryCache memCache = ImageLoader.getInstance().getMemoryCache();
            if (memCache != null) {
                memCache.remove(key);
            }
        }
    }


    public static Bitmap getFromMemoryCache(String key) {
        // Returns null for an empty key, a missing memory cache or a cache miss.
        if (!TextUtils.isEmpty(key)) {
            final MemoryCache memCache = ImageLoader.getInstance().getMemoryCache();
            if (memCache != null) {
                Bitmap bitmap;
                Logger.debug(TAG, "Will be get bitmap from cache " + key);
                bitmap = memCache.get(key);
                return bitmap;
            }
        }
        return null;
    }

    public static boolean isInMemoryCache(String key) {
        // The parameter is an image URL; the result is true when that URL is cached at any size.
        final String memoryCacheKey = BitmapUtil.getMemoryCacheKey(key, null);
        if (TextUtils.isEmpty(memoryCacheKey)) {
            return false;
        } else {
            return true;
        }
    }

    public static File getDiskCacheFile(final String key) {
        // Returns null when there is no disk cache or the key is null; otherwise the lookup is
        // done by image URI.
        final DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        return (diskCache != null && key != null) ? DiskCacheUtils.findInCache(key, diskCache) : null;
    }

    public static Bitmap loadThumbnail(String imageUrl) {
        // Both load bounds hold the same value on every API level, so the argument order does not
        // change the size.
        ImageSize size = new ImageSize(loadHeight, loadWidth);
        return ImageLoader.getInstance().loadImageSync(imageUrl, size);
    }

    public static String buildCompressedPath(String origin) {
        // Replaces everything from the last dot onward. A null or empty input gives null.
        if (!TextUtils.isEmpty(origin)) {
            int indexOfType = origin.lastIndexOf('.');
            return origin.substring(0, indexOfType) + "_compressed.jpg";
        }
        return null;
    }

    public static boolean deleteFile(String path) {
        // The path must be non-null. The result is true when the file is already absent; otherwise
        // it is the result of delete.
        File tempFile = new File(path);
        if (tempFile.exists()) {
            return tempFile.delete();
        }
        return true;
    }

    public static void deleteScaledCopy(String path) {
        if (path != null && path.endsWith("_sc.jpg") && path.startsWith("file://")) {
            deleteFile(path.substring(path.indexOf("://") + 3, path.length()));
        }
    }

    private static boolean hasMemoryCacheKey(String url) {
        // Applies the same any-size cache test as isInMemoryCache, but reads the URL's key list
        // directly.
        if (!TextUtils.isEmpty(url)) {
            final MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
            if (memoryCache != null) {
                final List<String> keys = MemoryCacheUtils
                        .findCacheKeysForImageUri(url, memoryCache);
                return keys != null && !keys.isEmpty();
            }
        }
        return false;
    }

}

/*
 * Holds one process-wide bitmap cache behind a lazily built singleton. Its capacity is one eighth
 * of the VM's maximum heap, counted in kilobytes to match how BitmapLruCache weighs entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片缓存
 */
@Deprecated
public class ImageCache {

	/**
	 * Static, so initCache can build it before the singleton exists. getBitmap and putBitmap
	 * return early, without checking arguments, while it is still null.
	 */
	private static LruCache<String, Bitmap> cache;

	private ImageCache() {
		initCache();
	}

	private static class SingletonHolder {
		static ImageCache instance = new ImageCache();
	}

	public static ImageCache getInstance() {
		return SingletonHolder.instance;
	}

	@SuppressWarnings("deprecation")
	public static void initCache() {
		if (cache == null) {
			// Example: a 256 MB heap limit gives 262144 KB, so the cache holds at most 32768 KB of
			// bitmaps.
			final int maxMemory = ((int) (Runtime.getRuntime().maxMemory() / 1024));
			// 设置有缓存的内存大小，为了提升性能，这里使用默认应用内存的1/8来做缓存
			final int cacheSize = maxMemory / 8;
			Logger.debug("ImageCache", "cacheSize is " + cacheSize);
			cache = new BitmapLruCache(cacheSize);
		}
	}

	public Bitmap getBitmap(String key) {
		if(cache == null){
			return null;
		}
		if(key == null){
			throw new IllegalArgumentException("ImageCache getBitmapFromCache, key is null");
		}
		return cache.get(key);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		if(cache == null) return;
		if(key == null ){
			throw new IllegalArgumentException("ImageCache putImage method key is null");
		}
		if(bitmap == null){
			throw new IllegalArgumentException("ImageCache putImage method bitmap is null");
		}
		cache.put(key, bitmap);
	}
}

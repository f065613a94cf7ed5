/*
 * Keeps bitmaps under string keys in an LRU cache whose capacity is counted in kilobytes. Each
 * entry weighs its row bytes times its height divided by 1024, and a null bitmap weighs 1.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {

    BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    // 以 KB 计算位图占用的大小
    protected int calculateBitmapSize(String key, Bitmap value) {
        // Integer division rounds down: 4096 row bytes by 100 rows gives 400 KB, and a bitmap
        // under 1 KB weighs 0.
        return value == null ? 1 : value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    protected int sizeOf(final String key, final Bitmap value) {
        return calculateBitmapSize(key, value);
    }
}

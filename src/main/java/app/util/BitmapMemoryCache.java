/*
 * Lets Volley's ImageLoader keep decoded bitmaps in an LruCache whose capacity and entry sizes are
 * both counted in kilobytes.
 */
package app.util;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import android.util.LruCache;

public class BitmapMemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public BitmapMemoryCache() {
        this(defaultCacheSize());
    }

    public static int defaultCacheSize() {
        // Heap limit in KB: for example, 256 MB gives 262144 KB, so the cache gets 32768 KB.
        int maxMemoryKB = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available memory for this memory cache.
        return maxMemoryKB / 8;
    }

    public BitmapMemoryCache(int sizeLimit) {
        super(sizeLimit);
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        // A 100×100 ARGB_8888 bitmap has 400 row bytes, so it costs 400 × 100 / 1024 = 39 KB after
        // integer division.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String key) {
        return get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }
}

/*
 * Memory image cache for Volley's ImageLoader, keyed by the loader's cache-key string and evicted
 * by BitmapLruCache.
 */
package app.util;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's image cache in memory: an eighth of the heap, counted in KB by BitmapLruCache.
 */
public class BitmapCache implements ImageLoader.ImageCache {
    /**
     * maxMemory is in bytes. For example, a 256 MB heap gives 262144 KB, and an eighth of that is
     * a 32768 KB limit.
     */
    private final BitmapLruCache cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 1024 / 8));

    @Override
    public Bitmap getBitmap(String url) {
        return (Bitmap) cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}

package app.util;

import android.graphics.Bitmap;

import android.util.LruCache;

/**
 * Bitmap cache whose entries are sized in kilobytes of pixel data.
 */
class BitmapLruCache extends LruCache {
    final BitmapCache cache;

    BitmapLruCache(BitmapCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSizeKb((String) key, (Bitmap) value);
    }

    protected int bitmapSizeKb(String key, Bitmap bitmap) {
        // Example: 100 rows of 400 bytes is 40000 bytes, or 39 KB; bitmaps under 1 KB count as 0,
        // and maxSize is in KB.
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }
}

/*
 * LRU cache of bitmaps keyed by URL for Volley's ImageLoader; entry sizes and the overall budget
 * are both counted in kilobytes.
 */
package mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String,Bitmap> implements ImageLoader.ImageCache
{	   

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }

    public BitmapLruCache() {
        this(defaultCacheSize());
    }

    public BitmapLruCache(int maxSize)
    {
        super(maxSize);
    }

    public static int defaultCacheSize() {
        // Example: a 256 MiB heap gives 262144 KiB, and one eighth of that is a 32768 KiB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        return cacheSize;
    }

    protected int getBitmapSize(String key, Bitmap bitmap) {
        // A 1000-pixel-high bitmap with 4000 bytes per row counts as 3906 KiB, because integer
        // division rounds down.
        return bitmap.getRowBytes()*bitmap.getHeight()/1024;
    }


    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url,bitmap);
    }
}

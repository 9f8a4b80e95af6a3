package mirirex.vampire.photo.maker.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils.AppController;

/**
 * Decodes content:// and file:// images through the application's content resolver.
 */
public class BitmapLoader {

    /**
     * A longer side is halved until it fits, so a large photo fits in memory.
     */
    private static final int MAX_SIDE = 2048;

    /**
     * Returns null when the image can't be read or decoded.
     */
    public static Bitmap loadBitmap(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        if (options.outWidth <= 0) {
            // unreadable or not an image: no second try
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(uri, options);
    }

    private static Bitmap decode(Uri uri, BitmapFactory.Options options) {
        ContentResolver resolver = AppController.getInstance().getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

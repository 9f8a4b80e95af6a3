/*
 * An image sticker whose ImageView is created by the public constructor and kept in a field, so
 * setImageResource can reach it after the base class has placed it.
 */
package mirirex.vampire.photo.maker.StickUtils;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image sticker, such as a smiley.
 */
public class StickerImageView extends StickerIView {

    private final ImageView image;

    public StickerImageView(Context context) {
        this(context, new ImageView(context));
    }

    private StickerImageView(Context context, ImageView image) {
        super(context, image);
        this.image = image;
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }
}

/*
 * Adds nothing to the base sticker; subclasses pass in the view that draws the text.
 */
package mirirex.vampire.photo.maker.StickUtils;

import android.content.Context;
import android.view.View;

/**
 * A sticker that shows text.
 */
public abstract class StickerTView extends StickerIView {

    protected StickerTView(Context context, View mainView) {
        super(context, mainView);
    }
}

package mirirex.vampire.photo.maker.StickUtils;

import android.content.Context;
import android.view.View;

/**
 * A text sticker with a film effect. The editor hides its controls like the others' but adds none
 * yet.
 */
public abstract class MovieFxTView extends StickerTView {

    protected MovieFxTView(Context context, View mainView) {
        super(context, mainView);
    }
}

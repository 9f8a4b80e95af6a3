package mirirex.vampire.photo.maker.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * What the screens hand each other: the edited image, and the fonts of the text stickers.
 */
public class SharedBitmaps {

    /**
     * The image captured by EditActivity, shown and saved by FinalActivity.
     */
    public static Bitmap bitmap;

    /**
     * Font files under the assets folder "style/", in the order of R.array.font_names.
     */
    public static String[] fontPaths = {"DejaVuSans-Bold.ttf", "DejaVuSerif-Italic.ttf", "DejaVuSansMono.ttf"};

    /**
     * Draws the view, with its children, into a new bitmap of its size.
     */
    public static Bitmap capture(View view) {
        Bitmap captured = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(captured));
        return captured;
    }
}

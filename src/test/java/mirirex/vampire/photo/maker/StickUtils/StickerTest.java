/*
 * Robolectric tests that drive stickers with synthetic touch events and read back drawn pixels.
 * place sets a FrameLayout as the activity's content, adds the sticker and waits for layout, since
 * resizing and drawing depend on a non-zero size. The size assertions assume 1 px per dp and the
 * child order main view, border, delete handle, resize handle.
 */
package mirirex.vampire.photo.maker.StickUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mirirex.vampire.photo.maker.R;
import mirirex.vampire.photo.maker.utils.AppAssets;
import mirirex.vampire.photo.maker.utils.SharedBitmaps;

import static mirirex.vampire.photo.maker.TestSupport.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout photo = new FrameLayout(activity);

    private <T extends StickerIView> T place(T sticker) throws Exception {
        activity.setContentView(photo);
        photo.addView(sticker);
        waitFor(() -> sticker.getWidth() > 0);
        return sticker;
    }

    private static void touch(View view, int action, float x, float y) {
        // Dispatched straight to the target view rather than through its parent, so no hit test
        // decides which view gets it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void dragMovesResizeHandleResizesDeleteHandleRemoves() throws Exception {
        StickerImageView sticker = place(new StickerImageView(activity));
        sticker.setImageResource(R.drawable.smiley_1_1);
        touch(sticker, MotionEvent.ACTION_DOWN, 60, 60);
        touch(sticker, MotionEvent.ACTION_MOVE, 90, 50);
        touch(sticker, MotionEvent.ACTION_UP, 90, 50);
        // DOWN at 60,60 and MOVE to 90,50 give a translation of 30 and -10; the UP lies 30 px from
        // the down point, beyond the slop, so no click.
        assertEquals(30, sticker.getTranslationX(), 0.01);
        assertEquals(-10, sticker.getTranslationY(), 0.01);

        View resize = sticker.getChildAt(3);
        touch(resize, MotionEvent.ACTION_DOWN, 10, 10);
        touch(resize, MotionEvent.ACTION_MOVE, 30, 15);
        // A drag of 20 right and 5 down is doubled: 120 + 40 and 120 + 10.
        assertEquals(120 + 40, sticker.getLayoutParams().width);
        assertEquals(120 + 10, sticker.getLayoutParams().height);
        // A drag far up and left would make the size negative, so it stops at minSize, two 24 px
        // handles.
        touch(resize, MotionEvent.ACTION_MOVE, -300, -300);
        assertEquals(48, sticker.getLayoutParams().width);

        sticker.getChildAt(2).performClick();
        assertEquals(0, photo.getChildCount());
    }

    private static int middlePixel(StickerTextView sticker) {
        // Only child 0, the text view, is captured, so the border and handles cannot change the
        // pixel.
        Bitmap drawn = SharedBitmaps.capture(sticker.getChildAt(0));
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    @Test
    public void textIsFilledByColourPatternOrColourPair() throws Exception {
        StickerTextView sticker = place(new StickerTextView(activity));
        // A full block glyph, so the middle pixel falls inside the text.
        sticker.settext("\u2588");
        sticker.settypeface(Typeface.createFromAsset(activity.getAssets(), "style/" + SharedBitmaps.fontPaths[0]));
        sticker.settextcolor(0xFF1E88E5);
        // Both calls are disabled and change nothing, so the plain colour shows.
        sticker.setshader(1, false);
        sticker.setColorCombinationShaderAddText(0, false);
        assertEquals(0xFF1E88E5, middlePixel(sticker));

        sticker.setshader(2, true);
        int pattern = BitmapFactory.decodeResource(activity.getResources(), AppAssets.textPatterns[2]).getPixel(0, 0);
        assertEquals(pattern, middlePixel(sticker));
        // A disabled colour-pair call must leave the pattern in place.
        sticker.setColorCombinationShaderAddText(1, false);
        assertEquals(pattern, middlePixel(sticker));

        // The enabled pair replaces the pattern at the next draw; the middle of a top-to-bottom
        // gradient matches neither end colour.
        sticker.setColorCombinationShaderAddText(1, true);
        int mixed = middlePixel(sticker);
        assertNotEquals(pattern, mixed);
        assertNotEquals(AppAssets.colorPairs[1][0], mixed);
        assertNotEquals(AppAssets.colorPairs[1][1], mixed);
    }
}

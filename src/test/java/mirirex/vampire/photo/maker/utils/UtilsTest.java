/*
 * Tests BitmapLoader and NewTouchImageView under Robolectric. The loader is given file and content
 * uris backed by PNGs from makePhoto. The touch view is fed hand-built one- and two-finger
 * MotionEvents straight through onTouchEvent, and its zoom and pan are read back from its scale
 * and translation properties.
 */
package mirirex.vampire.photo.maker.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import static mirirex.vampire.photo.maker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void loadBitmapReadsContentAndFileUrisScalesLargePhotosAndAnswersNullWhenMissing() throws Exception {
        Uri file = makePhoto(5000, 100);
        Uri content = Uri.parse("content://media/external/images/1");
        // The content uri is registered to open the same 5000×100 file on every read; the supplier
        // cannot throw checked exceptions, so a missing file becomes an AssertionError.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(content, () -> {
            try {
                return new FileInputStream(file.getPath());
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        // A 5000-wide photo comes back at a quarter size from both uri kinds: 1250 wide and 25
        // high. A 600×400 photo keeps its width, and a missing file answers null.
        assertEquals(1250, BitmapLoader.loadBitmap(content).getWidth());
        assertEquals(25, BitmapLoader.loadBitmap(file).getHeight());
        assertEquals(600, BitmapLoader.loadBitmap(makePhoto(600, 400)).getWidth());
        assertNull(BitmapLoader.loadBitmap(Uri.parse("file:///no/such/photo.png")));
    }

    private static MotionEvent event(int action, float... xs) {
        // Pointer i gets id i and x from xs[i], all at y = 100; this long form of obtain is what
        // allows more than one pointer.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Spreads or closes two fingers from the given distance to the other (the least span that zooms is
     * about 170 px).
     */
    private static void pinch(NewTouchImageView view, float from, float to) {
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        // Pointer index 1 is shifted into the action so the event is read as the second finger
        // going down, placed from pixels to the right of the first.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100 + from));
        // Ten moves walk the second finger linearly from the start span to the end span; 200 to
        // 400 moves it 20 px a step.
        for (int i = 1; i <= 10; i++) {
            view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100 + from + (to - from) * i / 10));
        }
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100 + to));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 100));
    }

    private static void drag(NewTouchImageView view, float dx) {
        // One finger pressed at x = 100, moved by dx and lifted.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100 + dx));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 100 + dx));
    }

    @Test
    public void touchImageZoomsBetweenOneAndFourAndPansOnlyWithinZoomedImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewTouchImageView image = new NewTouchImageView(activity, null);
        activity.setContentView(image, new FrameLayout.LayoutParams(200, 200));
        waitFor(() -> image.getWidth() == 200);

        // At scale 1 a drag does not move the image.
        drag(image, 50);
        assertEquals(0, image.getTranslationX(), 0.01);
        // Doubling the span zooms to between 1.5 and 2, after which a 50 px drag pans by exactly
        // 50.
        pinch(image, 200, 400);
        assertTrue(image.getScaleX() > 1.5f && image.getScaleX() <= 2);
        drag(image, 50);
        assertEquals(50, image.getTranslationX(), 0.01);
        // A further 300 px drag stops at (scale − 1) × 100, half the extra width of the 200 px
        // view; at scale 2 that is 100.
        drag(image, 300);
        assertEquals(image.getScaleX() * 100 - 100, image.getTranslationX(), 0.01);

        // A fivefold spread is capped at 4. Closing from 800 to 180 would give 4 × 0.225 = 0.9 if
        // zoom were proportional, yet the scale settles at 1 and the pan is reset to 0.
        pinch(image, 200, 1000);
        assertEquals(4, image.getScaleX(), 0.01);
        pinch(image, 800, 180);
        assertEquals(1, image.getScaleX(), 0.01);
        assertEquals(0, image.getTranslationX(), 0.01);
    }
}

/*
 * Drives the photo editor through Robolectric: each test opens it on a PNG from makePhoto passed
 * as the FINAL_URI extra, then works the filter list, the smiley and text pickers, sticker
 * touches, the done dialog and the crop flow. Picker results come back in one of two ways: by
 * running the started activity and returning its result (answer), or by calling onActivityResult
 * directly with a hand-built intent (addSmiley and the crop test). The tests read the editor's
 * package-visible fields mainImage, filterList, editContainer, sourceBitmap, effectBitmap and
 * croppedBitmap, plus the static SharedBitmaps.bitmap that the done flow fills. Stickers are read
 * from editContainer at child index 1 and up, in the order they were added.
 */
package mirirex.vampire.photo.maker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.standlib.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mirirex.vampire.photo.maker.R;
import mirirex.vampire.photo.maker.StickUtils.StickerImageView;
import mirirex.vampire.photo.maker.StickUtils.StickerTextView;
import mirirex.vampire.photo.maker.utils.SharedBitmaps;

import static mirirex.vampire.photo.maker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Builds the editor with the photo's uri as a string extra, then polls until the main image
     * has a drawable and the filter list has an adapter, so no test reads them before loading is
     * done.
     */
    private EditActivity open(Uri photo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("FINAL_URI", photo.toString());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        waitFor(() -> edit.mainImage.getDrawable() != null && edit.filterList.getAdapter() != null);
        return edit;
    }

    /**
     * Runs the activity that the editor started for a result and hands its answer back.
     */
    private <T extends Activity> T answer(EditActivity edit, Class<T> type, ActivityAction<T> user) throws Exception {
        // Takes the latest request the editor made with startActivityForResult; if there was none,
        // Robolectric answers null and reading its intent fails.
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The target is built from the very intent the editor sent, so it receives the editor's
        // extras.
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        user.run(activity);
        // The user actions must end with the activity finishing; otherwise there is no result to
        // hand back.
        assertTrue(activity.isFinishing());
        // The result code and intent are whatever the activity set, both read from its shadow;
        // idle then runs anything the editor posted while handling them.
        shadowOf(edit).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
        return activity;
    }

    /**
     * Lets the user lambda throw checked exceptions, which a plain Consumer would not allow.
     */
    interface ActivityAction<T> {
        void run(T activity) throws Exception;
    }

    /**
     * Feeds the editor a result under request code 102 without running any picker; group goes in
     * the CATAGORY_NAME extra and position in SELECT_SMILEY_POSITION.
     */
    private static void addSmiley(EditActivity edit, String group, int position) {
        edit.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("CATAGORY_NAME", group).putExtra("SELECT_SMILEY_POSITION", position));
    }

    /**
     * A touch in the middle of the view.
     */
    private static void touch(View view, int action) {
        // Down time and meta state are 0, and the point is the view's centre, for example (50, 40)
        // on a 100×80 view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void opensPhotoInContainerOfFullWidthAndHeightOver1_7() throws Exception {
        // In a 600×400 photo the shown bitmap keeps its width of 600, and its centre (300, 200)
        // lies inside the yellow disc of radius 400 / 4 = 100 that makePhoto draws.
        EditActivity edit = open(makePhoto(600, 400));
        Bitmap shown = ((BitmapDrawable) edit.mainImage.getDrawable()).getBitmap();
        assertEquals(600, shown.getWidth());
        assertEquals(Color.rgb(240, 200, 60), shown.getPixel(300, 200));
        // The latest dialog the activity showed must already be closed once the photo shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Point screen = new Point();
        edit.getWindowManager().getDefaultDisplay().getSize(screen);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) edit.editContainer.getLayoutParams();
        assertEquals(screen.x, params.width);
        // The container height is the screen height divided by 1.7 and truncated: an 800 px screen
        // gives 470.58, so 470.
        assertEquals((int) (screen.y / 1.7), params.height);
    }

    @Test
    public void filterButtonTogglesListAndEachEffectStartsFromTheOriginal() throws Exception {
        EditActivity edit = open(makePhoto(300, 200));
        edit.findViewById(R.id.imageview_filter).performClick();
        assertEquals(View.VISIBLE, edit.filterList.getVisibility());
        // Rows are created after layout, so the test waits until at least three exist before
        // clicking row 2.
        waitFor(() -> edit.filterList.getChildCount() > 2);
        // (150, 100) is the centre of the 300×200 photo, inside the disc of colour rgb(240, 200,
        // 60).
        int original = edit.sourceBitmap.getPixel(150, 100);

        // Row 2 is expected to invert colours, so 240, 200, 60 becomes 15, 55, 195, and the result
        // must be the bitmap now shown.
        edit.filterList.getChildAt(2).performClick();
        int inverted = edit.effectBitmap.getPixel(150, 100);
        assertEquals(Color.rgb(255 - 240, 255 - 200, 255 - 60), inverted);
        assertSame(edit.effectBitmap, ((BitmapDrawable) edit.mainImage.getDrawable()).getBitmap());
        // Clicking the same row again must give the same inverted pixel, not the original back.
        // This shows each effect is applied to the unchanged sourceBitmap rather than to its own
        // last result.
        edit.filterList.getChildAt(2).performClick();
        assertEquals(inverted, edit.effectBitmap.getPixel(150, 100));
        assertEquals(original, edit.sourceBitmap.getPixel(150, 100));

        // Row 34 sits off screen, so the test scrolls and waits for its holder to be bound; that
        // row must leave the effect bitmap pixel-for-pixel equal to the source.
        edit.filterList.scrollToPosition(34);
        waitFor(() -> edit.filterList.findViewHolderForAdapterPosition(34) != null);
        edit.filterList.findViewHolderForAdapterPosition(34).itemView.performClick();
        assertTrue(edit.effectBitmap.sameAs(edit.sourceBitmap));

        // A second click on the filter button hides the list again.
        edit.findViewById(R.id.imageview_filter).performClick();
        assertEquals(View.GONE, edit.filterList.getVisibility());
    }

    @Test
    public void smileyChosenInSmileyActivityIsAddedAsSticker() throws Exception {
        EditActivity edit = open(makePhoto(300, 200));
        edit.findViewById(R.id.imageview_smiley).performClick();
        // In the picker the grid first shows 9 entries; choosing position 2 switches it to 3
        // entries, and position 1 there picks the smiley that is compared below with
        // R.drawable.smiley_3_2.
        answer(edit, SmileyActivity.class, smiley -> {
            GridView grid = smiley.findViewById(R.id.grid_smiley);
            assertEquals(9, grid.getCount());
            grid.performItemClick(null, 2, 2);
            assertEquals(3, grid.getCount());
            grid.performItemClick(null, 1, 1);
        });
        // The first sticker added is expected at child index 1 of the container.
        StickerImageView sticker = (StickerImageView) edit.editContainer.getChildAt(1);
        Bitmap shown = ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(edit.getResources(), R.drawable.smiley_3_2);
        // A single pixel at (48, 48) is compared between the decoded resource and the sticker's
        // bitmap.
        assertEquals(expected.getPixel(48, 48), shown.getPixel(48, 48));
    }

    @Test
    public void textFromAddtextActivityIsAddedInItsColourAndEmptyTextIsRefused() throws Exception {
        EditActivity edit = open(makePhoto(300, 200));
        edit.findViewById(R.id.imageview_text).performClick();
        // Done with an empty field must show a toast and keep the activity open; only after text
        // is typed does done finish it.
        answer(edit, AddtextActivity.class, addText -> {
            addText.findViewById(R.id.btn_done_text).performClick();
            assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
            assertFalse(addText.isFinishing());
            ((EditText) addText.findViewById(R.id.edit_text)).setText("Boo");
            ((Spinner) addText.findViewById(R.id.spinner_color)).setSelection(2);
            ((Spinner) addText.findViewById(R.id.spinner_font)).setSelection(2);
            addText.findViewById(R.id.btn_done_text).performClick();
            Intent result = shadowOf(addText).getResultIntent();
            // Colour spinner position 2 must give 0xFFE53935 and font position 2 typeface position
            // 2. The pattern and shader extras are read with a default of true, so they must be
            // present and false.
            assertEquals(0xFFE53935, result.getIntExtra("TEXT_COLOR", 0));
            assertEquals(2, result.getIntExtra("TEXT_TYPEFACE_POS", 0));
            assertFalse(result.getBooleanExtra("TEXT_PATTERN_ENABLED", true));
            assertFalse(result.getBooleanExtra("TEXT_SHADER_ENABLED", true));
        });
        StickerTextView sticker = (StickerTextView) edit.editContainer.getChildAt(1);
        // The test waits for layout so the captured sticker has a size, then looks for the chosen
        // colour anywhere in it.
        waitFor(() -> sticker.getWidth() > 0);
        assertTrue(hasColour(SharedBitmaps.capture(sticker), 0xFFE53935));
    }

    /**
     * Scans column by column and returns on the first pixel equal to the colour in all four ARGB
     * channels; a near match does not count, and a bitmap with no pixels answers false.
     */
    static boolean hasColour(Bitmap bitmap, int colour) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void hideItemAndTapOnStickerHideEveryStickersControls() throws Exception {
        EditActivity edit = open(makePhoto(300, 200));
        // Two smileys are added, from groups 1 and 9; waiting on the second one's width makes sure
        // it is laid out.
        addSmiley(edit, "1", 0);
        addSmiley(edit, "9", 2);
        waitFor(() -> edit.editContainer.getChildAt(2).getWidth() > 0);
        View first = edit.editContainer.getChildAt(1), second = edit.editContainer.getChildAt(2);
        // A freshly added sticker starts with its child 1 invisible.
        assertEquals(View.INVISIBLE, ((StickerImageView) second).getChildAt(1).getVisibility());

        // Touching the first sticker and then the second must leave the first one's child 1
        // visible. The hide menu item then makes the first one's child 1 and the second one's
        // child 2 invisible.
        touch(first, MotionEvent.ACTION_DOWN);
        touch(second, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, ((StickerImageView) first).getChildAt(1).getVisibility());
        shadowOf(edit).clickMenuItem(R.id.btn_hide_main);
        assertEquals(View.INVISIBLE, ((StickerImageView) first).getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, ((StickerImageView) second).getChildAt(2).getVisibility());

        // A down on the second sticker, then a full tap on the first, must leave child 3 invisible
        // on both.
        touch(second, MotionEvent.ACTION_DOWN);
        touch(first, MotionEvent.ACTION_DOWN);
        touch(first, MotionEvent.ACTION_UP);
        assertEquals(View.INVISIBLE, ((StickerImageView) first).getChildAt(3).getVisibility());
        assertEquals(View.INVISIBLE, ((StickerImageView) second).getChildAt(3).getVisibility());
    }

    @Test
    public void doneThenYesCapturesContainerWithoutControlsForFinalActivity() throws Exception {
        EditActivity edit = open(makePhoto(300, 200));
        addSmiley(edit, "2", 0);
        View sticker = edit.editContainer.getChildAt(1);
        waitFor(() -> sticker.getWidth() > 0);
        touch(sticker, MotionEvent.ACTION_DOWN);
        // Clearing the shared bitmap means the cancel check below sees only what this test's done
        // flow writes.
        SharedBitmaps.bitmap = null;

        // Done answered with the negative button: nothing is captured and no activity starts.
        shadowOf(edit).clickMenuItem(R.id.btn_done_main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(SharedBitmaps.bitmap);
        assertNull(shadowOf(edit).getNextStartedActivity());

        // Done answered with the positive button: the capture has the container's exact size and
        // holds the smiley's pixel. It has no rgb(220, 30, 30) pixel even though the sticker was
        // touched, and FinalActivity is started.
        shadowOf(edit).clickMenuItem(R.id.btn_done_main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(edit.editContainer.getWidth(), SharedBitmaps.bitmap.getWidth());
        assertEquals(edit.editContainer.getHeight(), SharedBitmaps.bitmap.getHeight());
        assertTrue(hasColour(SharedBitmaps.bitmap, BitmapFactory.decodeResource(edit.getResources(), R.drawable.smiley_2_1).getPixel(48, 48)));
        assertFalse(hasColour(SharedBitmaps.bitmap, Color.rgb(220, 30, 30)));
        assertEquals(FinalActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedImageIsCroppedSquareIntoCroppedBitmapAndCropErrorIsToasted() throws Exception {
        EditActivity edit = open(makePhoto(300, 200));
        // Request code 1 with a 240×120 photo must start CropImageActivity, which finishes with no
        // user action. The crop comes back as a 120×120 square, the photo's shorter side.
        edit.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(makePhoto(240, 120)));
        answer(edit, CropImageActivity.class, crop -> {
        });
        assertEquals(120, edit.croppedBitmap.getWidth());
        assertEquals(120, edit.croppedBitmap.getHeight());

        // Request code 203 with result code 204 and no data must be reported by a toast.
        edit.onActivityResult(203, 204, null);
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
    }
}

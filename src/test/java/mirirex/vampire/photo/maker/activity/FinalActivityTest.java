/*
 * Tests the screen that receives the editor's capture through the static SharedBitmaps.bitmap. It
 * covers the save, share and wallpaper buttons (save and wallpaper confirmed through a dialog),
 * the no-image case, the hidden ad banners and a DeleteDialog callback. Before each test a known
 * bitmap is placed in SharedBitmaps. Each outcome is read from the file system, the chooser intent
 * or the wallpaper manager's shadow and compared with that bitmap using sameAs.
 */
package mirirex.vampire.photo.maker.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import mirirex.vampire.photo.maker.MitUtils.dialogs.DeleteDialog;
import mirirex.vampire.photo.maker.R;
import mirirex.vampire.photo.maker.utils.AppAssets;
import mirirex.vampire.photo.maker.utils.SharedBitmaps;

import static mirirex.vampire.photo.maker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    /**
     * Folder under the public Pictures directory, named by AppAssets.saveFolder, in which saved
     * images are counted.
     */
    private final File saveFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppAssets.saveFolder);

    @Before
    public void captureImage() {
        // Every test starts with a 40×30 bitmap of the single colour rgb(120, 10, 200), so a
        // saved, shared or set image can be checked against it exactly.
        SharedBitmaps.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        SharedBitmaps.bitmap.eraseColor(Color.rgb(120, 10, 200));
    }

    private static FinalActivity open() {
        return Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    /**
     * Clicks a screen button, then the given button of the latest dialog, then runs the main
     * looper so posted work finishes before the assertions.
     */
    private static void press(Activity activity, int button, int dialogButton) {
        activity.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(dialogButton).performClick();
        idle();
    }

    private int savedFiles() {
        // File.list answers null when the folder does not exist, which counts as zero files.
        String[] names = saveFolder.list();
        return names == null ? 0 : names.length;
    }

    private static Bitmap wallpaper(Activity activity) {
        // The system wallpaper bitmap recorded by Robolectric's shadow; it is null while none has
        // been set.
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void saveWritesANewImageFileEachTimeAndCancelWritesNone() {
        FinalActivity activity = open();
        // Cancel writes nothing. Two confirmed saves must give two files, so a second save does
        // not overwrite the first.
        press(activity, R.id.btn_save, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, savedFiles());
        press(activity, R.id.btn_save, AlertDialog.BUTTON_POSITIVE);
        press(activity, R.id.btn_save, AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, savedFiles());
        // The first listed file must decode to exactly the shared bitmap's pixels.
        Bitmap saved = BitmapFactory.decodeFile(saveFolder.listFiles()[0].getPath());
        assertTrue(saved.sameAs(SharedBitmaps.bitmap));
    }

    @Test
    public void shareStartsChooserWithReadableImage() throws Exception {
        FinalActivity activity = open();
        activity.findViewById(R.id.btn_share).performClick();
        // Share shows no dialog: it starts a chooser wrapping an ACTION_SEND of type image/png
        // whose stream is a content uri, and reading that uri back must give the same pixels.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(image)) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(SharedBitmaps.bitmap));
        }
    }

    @Test
    public void setAsWallpaperOnSetOnlyAfterConfirm() {
        FinalActivity activity = open();
        // The wallpaper stays unset after cancel and equals the image after confirm.
        press(activity, R.id.btn_setwallpaper, AlertDialog.BUTTON_NEGATIVE);
        assertNull(wallpaper(activity));
        press(activity, R.id.btn_setwallpaper, AlertDialog.BUTTON_POSITIVE);
        assertTrue(wallpaper(activity).sameAs(SharedBitmaps.bitmap));
    }

    @Test
    public void withoutImageShowsErrorAndButtonsDoNothing() {
        // With no image the screen shows a toast on opening, and share, save and wallpaper leave
        // no trace even when confirmed.
        SharedBitmaps.bitmap = null;
        FinalActivity activity = open();
        assertEquals("No image found", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_share).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        press(activity, R.id.btn_save, AlertDialog.BUTTON_POSITIVE);
        press(activity, R.id.btn_setwallpaper, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, savedFiles());
        assertNull(wallpaper(activity));
    }

    @Test
    public void adsNeverFillSoBannersHideAndBackJustFinishesEditor() throws Exception {
        FinalActivity finalActivity = open();
        // An editor is opened next to the final screen so both banners and the editor's
        // interstitial can be checked. After idling no ad has loaded, and back on the editor
        // finishes it directly.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("FINAL_URI", makePhoto(60, 40).toString());
        EditActivity editActivity = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        idle();
        assertEquals(View.GONE, finalActivity.adView.getVisibility());
        assertEquals(View.GONE, editActivity.adView.getVisibility());
        assertFalse(editActivity.interstitialAd.isLoaded());
        editActivity.onBackPressed();
        assertTrue(editActivity.isFinishing());
    }

    /**
     * Counts onDelete calls so the dialog test can see how often the listener fires.
     */
    public static class DeletingActivity extends Activity implements DeleteDialog.DeleteListener {
        int deletes;

        @Override
        public void onDelete() {
            deletes++;
        }
    }

    @Test
    public void deleteDialogCallsOnDeleteOnlyForDelete() {
        DeletingActivity activity = Robolectric.buildActivity(DeletingActivity.class).setup().get();
        // The dialog takes its style from this activity, so the app theme is applied before the
        // dialog is built.
        activity.setTheme(R.style.AppTheme);
        DeleteDialog dialog = new DeleteDialog(activity, null);
        dialog.showDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, activity.deletes);
        dialog.showDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, activity.deletes);
    }
}

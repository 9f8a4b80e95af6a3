package mirirex.vampire.photo.maker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import promoserver.PromoServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the promoted-apps stand-in, waiting on the main looper, and screen PNGs.
 */
public class TestSupport {

    /**
     * Starts the promoted-apps stand-in on its data file and points the native stand-in at it.
     */
    public static PromoServer startServer(String dataFile) throws Exception {
        PromoServer server = new PromoServer(Paths.get(dataFile));
        System.setProperty("maksekure.ads_url", server.baseUrl());
        return server;
    }

    /**
     * Runs the main looper, its clock too, until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Writes a photo (blue, a yellow disc in the middle, a red top-left corner) to the cache folder
     * and answers its file:// uri.
     */
    public static Uri makePhoto(int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(30, 140, 200));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(240, 200, 60));
        canvas.drawCircle(width / 2f, height / 2f, height / 4f, paint);
        paint.setColor(Color.rgb(200, 40, 40));
        canvas.drawRect(0, 0, width / 4f, height / 4f, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + width + "x" + height + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes what the activity's window shows as target/NAME.png.
     */
    public static Bitmap screenshot(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return shot;
    }
}

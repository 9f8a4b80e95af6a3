package mirirex.vampire.photo.maker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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

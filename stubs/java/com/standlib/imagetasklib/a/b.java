package com.standlib.imagetasklib.a;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the image-task library's save, share and wallpaper helper (stubs/, see README).
 * Category "1" saves the image as a new file under the save folder of the public pictures folder,
 * "2" writes it under the share folder of the cache and offers it to other apps (through the app's
 * FileProvider, authority "package.fileprovider"), "3" sets it as the wallpaper.
 */
public class b {

    private final Activity activity;
    private final String shareFolder, saveFolder;

    public b(Activity activity, String shareFolder, String saveFolder) {
        this.activity = activity;
        this.shareFolder = shareFolder;
        this.saveFolder = saveFolder;
    }

    public void a(Bitmap bitmap, String category) {
        try {
            if ("1".equals(category)) {
                File file = write(bitmap, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saveFolder));
                Toast.makeText(activity, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
            } else if ("2".equals(category)) {
                File file = write(bitmap, new File(activity.getCacheDir(), shareFolder));
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(send, "Share image"));
            } else if ("3".equals(category)) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                Toast.makeText(activity, "Wallpaper set", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Toast.makeText(activity, "Could not write the image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a new PNG file in the folder, which is made when missing.
     */
    private static File write(Bitmap bitmap, File folder) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        File file = File.createTempFile("IMG_", ".png", folder);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

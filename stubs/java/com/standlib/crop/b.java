package com.standlib.crop;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the cropper's path helper (stubs/, see README).
 */
public class b {

    /**
     * The uri string of a file path, for opening it through a content resolver.
     */
    public static String a(Context context, String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}

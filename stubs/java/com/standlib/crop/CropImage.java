package com.standlib.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the cropper's entry point (stubs/, see README). It has no crop screen: its activity
 * cuts the centre of the image to the requested aspect ratio and answers request 203 with the
 * result, or with result code 204 when that fails.
 */
public class CropImage {

    static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";

    public static a a(Uri source) {
        return new a(source);
    }

    /**
     * The result that the crop activity sent back, or null when there is none.
     */
    public static ActivityResult a(Intent data) {
        return data == null ? null : new ActivityResult(data.getParcelableExtra(EXTRA_RESULT));
    }

    /**
     * Options of a crop. The stand-in keeps the aspect ratio; the display options have no screen to
     * change.
     */
    public static class a {
        private final Intent intent = new Intent();

        a(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        public a a(CropImageView.c guidelines) {
            return this;
        }

        public a c(boolean flag) {
            return this;
        }

        public a d(boolean flag) {
            return this;
        }

        public a a(int aspectX, int aspectY) {
            intent.putExtra(EXTRA_ASPECT_X, aspectX).putExtra(EXTRA_ASPECT_Y, aspectY);
            return this;
        }

        public void a(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /**
         * The uri of the cropped image.
         */
        public Uri c() {
            return uri;
        }
    }
}

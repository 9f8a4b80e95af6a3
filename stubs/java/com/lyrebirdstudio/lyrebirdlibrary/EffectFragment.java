package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * Stand-in for the filter library's effects (stubs/, see README). Each type 0 to 33 is a colour
 * matrix from one of a few families (named in b.a), applied to every pixel of the bitmap.
 */
public class EffectFragment {

    /**
     * The colour matrices of types 0 to 33, built by a().
     */
    public static ColorMatrix[] d;

    public static void a() {
        ColorMatrix[] matrices = new ColorMatrix[34];
        matrices[0] = saturation(0);
        matrices[1] = new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
        matrices[2] = new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        matrices[3] = scale(0.8f, 0.95f, 1.25f);
        matrices[4] = scale(1.25f, 1.05f, 0.8f);
        matrices[5] = saturation(0.4f);
        matrices[5].postConcat(scale(1.15f, 1f, 0.8f));
        for (int i = 0; i < 8; i++) {
            matrices[6 + i] = hueRotation(40 * (i + 1));
        }
        float[] saturations = {0.25f, 0.5f, 0.7f, 1.4f, 1.8f, 2.5f};
        for (int i = 0; i < 6; i++) {
            matrices[14 + i] = saturation(saturations[i]);
        }
        float[] brightness = {-80, -40, 40, 80};
        for (int i = 0; i < 4; i++) {
            matrices[20 + i] = new ColorMatrix(new float[]{
                    1, 0, 0, 0, brightness[i], 0, 1, 0, 0, brightness[i], 0, 0, 1, 0, brightness[i], 0, 0, 0, 1, 0});
        }
        float[] contrasts = {0.6f, 1.3f, 1.6f, 2f};
        for (int i = 0; i < 4; i++) {
            float c = contrasts[i], t = 128 * (1 - c);
            matrices[24 + i] = new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
        }
        matrices[28] = scale(1.4f, 0.7f, 0.7f);
        matrices[29] = scale(0.7f, 1.4f, 0.7f);
        matrices[30] = scale(0.7f, 0.7f, 1.4f);
        matrices[31] = new ColorMatrix(new float[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0});
        matrices[32] = new ColorMatrix(new float[]{0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
        matrices[33] = saturation(0);
        matrices[33].postConcat(new ColorMatrix(new float[]{2, 0, 0, 0, -128, 0, 2, 0, 0, -128, 0, 0, 2, 0, -128, 0, 0, 0, 1, 0}));
        d = matrices;
    }

    /**
     * Changes the pixels of the (mutable) bitmap in place by the colour matrix of the type.
     */
    public static void a(int type, Bitmap bitmap) {
        float[] m = d[type].getArray();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, bl = p & 0xff;
            pixels[i] = a << 24
                    | clamp(m[0] * r + m[1] * g + m[2] * bl + m[3] * a + m[4]) << 16
                    | clamp(m[5] * r + m[6] * g + m[7] * bl + m[8] * a + m[9]) << 8
                    | clamp(m[10] * r + m[11] * g + m[12] * bl + m[13] * a + m[14]);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, 1);
        return matrix;
    }

    private static ColorMatrix hueRotation(float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        for (int axis = 0; axis < 3; axis++) {
            ColorMatrix rotation = new ColorMatrix();
            rotation.setRotate(axis, degrees / 3);
            matrix.postConcat(rotation);
        }
        return matrix;
    }
}

package com.lyrebirdstudio.lyrebirdlibrary;

/**
 * Stand-in for the filter library's effect names (stubs/, see README). Position i names effect
 * type i of EffectFragment; the last one, past type 33, is the unchanged photo.
 */
public class b {

    public static final String[] a = {
            "Gray", "Sepia", "Invert", "Cold", "Warm", "Vintage",
            "Hue 40", "Hue 80", "Hue 120", "Hue 160", "Hue 200", "Hue 240", "Hue 280", "Hue 320",
            "Pale", "Soft", "Faded", "Rich", "Vivid", "Neon",
            "Dark", "Dim", "Bright", "Light", "Flat", "Contrast", "Punch", "Harsh",
            "Red", "Green", "Blue", "Swap RGB", "Swap GBR", "Noir", "Original"
    };
}

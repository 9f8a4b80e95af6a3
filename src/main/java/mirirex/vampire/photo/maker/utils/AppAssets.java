package mirirex.vampire.photo.maker.utils;

import android.content.Context;
import android.graphics.Typeface;

import mirirex.vampire.photo.maker.R;

/**
 * The app's fixed assets: the label font, the smiley groups, the text patterns and colour pairs,
 * and the folders that FinalActivity saves and shares into.
 */
public class AppAssets {

    /**
     * Folder under the public pictures folder that saved images go to.
     */
    public static String saveFolder = "PhotoMaker";

    /**
     * Folder under the cache that shared images are written to.
     */
    public static String shareFolder = "share";

    public static int[] smileyGroup1 = {R.drawable.smiley_1_1, R.drawable.smiley_1_2, R.drawable.smiley_1_3};
    public static int[] smileyGroup2 = {R.drawable.smiley_2_1, R.drawable.smiley_2_2, R.drawable.smiley_2_3};
    public static int[] smileyGroup3 = {R.drawable.smiley_3_1, R.drawable.smiley_3_2, R.drawable.smiley_3_3};
    public static int[] smileyGroup4 = {R.drawable.smiley_4_1, R.drawable.smiley_4_2, R.drawable.smiley_4_3};
    public static int[] smileyGroup5 = {R.drawable.smiley_5_1, R.drawable.smiley_5_2, R.drawable.smiley_5_3};
    public static int[] smileyGroup6 = {R.drawable.smiley_6_1, R.drawable.smiley_6_2, R.drawable.smiley_6_3};
    public static int[] smileyGroup7 = {R.drawable.smiley_7_1, R.drawable.smiley_7_2, R.drawable.smiley_7_3};
    public static int[] smileyGroup8 = {R.drawable.smiley_8_1, R.drawable.smiley_8_2, R.drawable.smiley_8_3};
    public static int[] smileyGroup9 = {R.drawable.smiley_9_1, R.drawable.smiley_9_2, R.drawable.smiley_9_3};

    /**
     * Pattern images that can fill the glyphs of a text sticker, in the order of R.array.pattern_names
     * (after its first item, "no pattern").
     */
    public static int[] textPatterns = {R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3, R.drawable.pattern_4};

    /**
     * Colour pairs of the gradient that can fill the glyphs of a text sticker, in the order of
     * R.array.shader_names (after its first item, "no colour mix").
     */
    public static int[][] colorPairs = {{0xFFE53935, 0xFFFFEB3B}, {0xFF1E88E5, 0xFF43A047}, {0xFF8E24AA, 0xFFF06292}};

    /**
     * The font of the screens' labels, the first of SharedBitmaps.fontPaths.
     */
    public static Typeface loadTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "style/" + SharedBitmaps.fontPaths[0]);
    }
}

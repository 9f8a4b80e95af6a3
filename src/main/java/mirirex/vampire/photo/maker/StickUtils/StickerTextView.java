/*
 * A text sticker whose main view is a private TextArt; each setter changes its text, its paint's
 * colour, typeface or shader, or its colour pair, then invalidates it so onDraw runs again. A
 * pattern is a BitmapShader set once on the paint, while a colour pair is kept as two colours and
 * turned into a LinearGradient at each draw, because its span depends on the text size. Enabling a
 * pattern clears the pair; enabling a pair leaves the pattern shader on the paint, but onDraw
 * replaces it with the gradient at the next draw. Calls with enabled false change nothing.
 */
package mirirex.vampire.photo.maker.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import mirirex.vampire.photo.maker.utils.AppAssets;

/**
 * A text sticker: the text fills its place in one colour, or in a pattern or a colour pair.
 */
public class StickerTextView extends StickerTView {

    private final TextArt art;

    public StickerTextView(Context context) {
        this(context, new TextArt(context));
    }

    private StickerTextView(Context context, TextArt art) {
        super(context, art);
        this.art = art;
    }

    public void settext(String text) {
        art.text = text;
        art.invalidate();
    }

    public void settextcolor(int color) {
        art.paint.setColor(color);
        art.invalidate();
    }

    public void settypeface(Typeface typeface) {
        art.paint.setTypeface(typeface);
        art.invalidate();
    }

    /**
     * When enabled, the glyphs are filled with pattern image pos of AppAssets.textPatterns.
     */
    public void setshader(int pos, boolean enabled) {
        if (enabled) {
            art.gradient = null;
            // Decoded on each enabled call; pos indexes textPatterns directly, so it must be 0 to
            // 3, and REPEAT tiles the image across the glyphs in both directions.
            art.paint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), AppAssets.textPatterns[pos]),
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            art.invalidate();
        }
    }

    /**
     * When enabled, the glyphs are filled top to bottom with colour pair pos of AppAssets.colorPairs.
     */
    public void setColorCombinationShaderAddText(int pos, boolean enabled) {
        if (enabled) {
            // Only the two colours are kept here; the gradient itself is built in onDraw once the
            // text's height is known.
            art.gradient = AppAssets.colorPairs[pos];
            art.invalidate();
        }
    }

    /**
     * Draws the text as large as fits, centred.
     */
    private static class TextArt extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String text = "";
        int[] gradient;

        TextArt(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn for empty text or before layout has given the view a width.
            if (text.isEmpty() || getWidth() == 0) {
                return;
            }
            // Measures at a reference size of 100 and scales: a 200 px wide view and text
            // measuring 400 px at size 100 give size 50, unless 80% of the height is smaller.
            paint.setTextSize(100);
            float size = Math.min(100 * getWidth() / paint.measureText(text), getHeight() * 0.8f);
            paint.setTextSize(size);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Centres the glyph box vertically, ascent being negative: height 100, ascent -40 and
            // descent 10 give a baseline of 65, so the glyphs span 25 to 75.
            float baseline = (getHeight() - metrics.ascent - metrics.descent) / 2;
            if (gradient != null) {
                // The gradient runs from the top to the bottom of the glyphs; CLAMP keeps the end
                // colours beyond that span.
                paint.setShader(new LinearGradient(0, baseline + metrics.ascent, 0, baseline + metrics.descent,
                        gradient[0], gradient[1], Shader.TileMode.CLAMP));
            }
            // The x origin centres the text's measured width in the view.
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, baseline, paint);
        }
    }
}

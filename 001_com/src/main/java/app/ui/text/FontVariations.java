/*
 * Static helper that passes a font-variation settings string straight to a TextPaint.
 */
package app.ui.text;

import android.text.TextPaint;

public final class FontVariations {
    public static void applyFontVariation(TextPaint textPaint, String fontStyle) {
        textPaint.setFontVariationSettings(fontStyle);
    }
}

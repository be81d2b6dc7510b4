/*
 * Anti-aliased Paint that draws with a chosen PorterDuff transfer mode and ignores text locale
 * changes.
 */
package app.graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

public final class BlendPaint extends Paint {
    public BlendPaint(PorterDuff.Mode mode) {
        // The transfer mode comes from the given PorterDuff mode.
        super(ANTI_ALIAS_FLAG);
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * The empty body means locale lists passed in never reach the base Paint.
     */
    @Override // android.graphics.Paint
    public final void setTextLocales(LocaleList localeList) {
    }

    public BlendPaint() {
    }

    public BlendPaint(int i) {
        super(i);
    }
}

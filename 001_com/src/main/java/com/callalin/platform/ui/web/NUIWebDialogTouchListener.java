/*
 * Hands each toolbar touch to NUIWebDialogBase and returns its answer, where true consumes the
 * event.
 */
package com.callalin.platform.ui.web;

import android.view.MotionEvent;
import android.view.View;

public final class NUIWebDialogTouchListener implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return NUIWebDialogBase.onToolbarTouch$lambda$2(view, motionEvent);
    }
}

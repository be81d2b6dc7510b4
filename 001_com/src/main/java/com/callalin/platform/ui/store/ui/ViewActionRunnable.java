/*
 * Wraps one captured operand as a Runnable whose opcode picks the action taken on it, from
 * refreshing a loading progress bar to requesting the soft keyboard or synchronizing rendering.
 * run() returns nothing, so each case acts only through side effects on the operand.
 */
package com.callalin.platform.ui.store.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import d.j;

import n6.a_2;
import n6.a_2$b;

import o.f0_2;

import o2.s_2;

import org.webrtc.RenderSynchronizer;

// Runs one of several captured actions, selected by opcode.
public final class ViewActionRunnable implements Runnable {
    public final int opcode;
    public final Object operand;

    public ViewActionRunnable(int i, Object operand) {
        this.opcode = i;
        this.operand = operand;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                NUILoadingProgressBar.refresh((NUILoadingProgressBar) this.operand);
                return;
            case 1:
                j.b((j) this.operand);
                return;
            case 2:
                {
                    View view = (View) this.operand;
                    // Asks the input method manager from the view's own context to show the soft
                    // keyboard for this view.
                    view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, 1);
                    return;
                }
            case 3:
                {
                    a_2 outer = ((a_2$b) this.operand).this$0;
                    // The flag is cleared before a() is called on the outer instance, so a() runs
                    // with b already false.
                    outer.b = false;
                    outer.a();
                    return;
                }
            case 4:
                ((f0_2) this.operand).c(false);
                return;
            case 5:
                {
                    ((s_2.b_2) this.operand).getClass();
                    return;
                }
            default:
                RenderSynchronizer.b((RenderSynchronizer) this.operand);
                return;
        }
    }
}

/*
 * Runs one of five deferred actions that each need a target and an argument, chosen by kind. Kind
 * 0 runs the argument as a Runnable and then restores a MaterialButton's saved layout params.
 * Kinds 1 to 3 and the default pass the cast target and argument to a static method on the
 * target's class. A mismatched kind, target or argument type throws ClassCastException at run
 * time.
 */
package app.actions;

import android.app.Activity;
import android.widget.LinearLayout;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.AdjustPlayStoreSubscription;
import com.google.android.material.button.MaterialButton;
import com.callalin.platform.ui.auth.insign.NUIInSign;
import com.callalin.platform.ui.web.NUIWebDialogBase;

import kr.co.callalin.toy.android.ui.board.NPNCSDialog;

public final class ActionWithArgRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionWithArgRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                int[] statesAttrs = MaterialButton.S;
                MaterialButton button = (MaterialButton) this.target;
                // getClass() fails fast with NullPointerException if the target is null, before
                // the argument runs.
                button.getClass();
                ((Runnable) this.argument).run();
                // Re-set the saved layout params, if any.
                LinearLayout.LayoutParams copy = button.C;
                // Once applied, C is cleared and z reset to Integer.MIN_VALUE, so a later run
                // skips the restore until C is set again.
                if (copy != null) {
                    button.setLayoutParams(copy);
                    button.C = null;
                    button.z = Integer.MIN_VALUE;
                }
                // The layout request is made even when no params were saved, so the button is
                // remeasured after the argument's work.
                button.requestLayout();
                return;
            }
            case 1: {
                ActivityHandler handler = (ActivityHandler) this.target;
                ActivityHandler.E(handler, (AdjustPlayStoreSubscription) this.argument);
                return;
            }
            case 2: {
                NUIWebDialogBase dialog = (NUIWebDialogBase) this.target;
                NUIWebDialogBase.i(dialog, (String) this.argument);
                return;
            }
            case 3: {
                NUIInSign inSign = (NUIInSign) this.target;
                NUIInSign.e(inSign, (Activity) this.argument);
                return;
            }
            // Any kind other than 0 to 3 lands here and expects a String argument.
            default: {
                NPNCSDialog dialog = (NPNCSDialog) this.target;
                NPNCSDialog.q(dialog, (String) this.argument);
                return;
            }
        }
    }
}

/*
 * Wraps one of six deferred actions behind a single Runnable, picked by an integer kind and
 * applied to a target captured at construction. run() casts the target to the type its kind
 * expects and makes one call on it. A kind paired with the wrong target type throws
 * ClassCastException when run. Any kind other than 0 to 4 falls to the default branch and releases
 * an EGL connection.
 */
package app.actions;

import android.util.Log;

import com.adjust.sdk.ActivityHandler;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;

import io.lorralor.sdk.common.custom.widget.MTKRoundCornerLayout;

import org.webrtc.EglBase;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MaterialButton button = (MaterialButton) this.target;
                MaterialButton.a(button);
                return;
            }
            case 1: {
                ActivityHandler handler = (ActivityHandler) this.target;
                ActivityHandler.j(handler);
                return;
            }
            case 2: {
                FirebaseMessaging messaging = (FirebaseMessaging) this.target;
                // h() is called only when g.a() returns true; otherwise this kind does nothing.
                if (messaging.g.a()) {
                    messaging.h();
                }
                return;
            }
            case 3: {
                MTKRoundCornerLayout layout = (MTKRoundCornerLayout) this.target;
                MTKRoundCornerLayout.b(layout);
                return;
            }
            case 4: {
                com.journeyapps.barcodescanner.b_2 helper = (com.journeyapps.barcodescanner.b_2) this.target;
                // getClass() throws NullPointerException here if the target is null, before
                // anything is logged.
                helper.getClass();
                Log.d("b", "Finishing due to inactivity");
                // After logging, finish() is called on the helper's a field.
                helper.a.finish();
                return;
            }
            default: {
                EglBase.EglConnection connection = (EglBase.EglConnection) this.target;
                connection.release();
                return;
            }
        }
    }
}

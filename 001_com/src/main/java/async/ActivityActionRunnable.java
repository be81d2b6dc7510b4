/*
 * Runnable holding a target and one argument, whose kind selects one of five actions. Kind 0 runs
 * a Callable and settles the callback's outer SettableTaskFuture with the value or the exception.
 * The other kinds cast the two values and hand them to static helpers for an event, two account
 * operations, and JavaScript evaluation in a web dialog.
 */
package async;

import android.app.Activity;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.AdjustEvent;

import futures.SettableTaskFuture;

import java.util.concurrent.Callable;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.toy.android.ui.board.NPWebDialogBase;
import kr.co.callalin.toy.listener.NPListener;

public final class ActivityActionRunnable implements Runnable {
    public final Object argument;
    public final int kind;
    public final Object target;

    public ActivityActionRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Callable callable = (Callable) this.target;
                // Completing the outer future is what lets a caller waiting on it see the
                // callable's result once the delayed submit has run.
                SettableTaskFuture future = ((DelegatingScheduledFuture.TaskCallback) this.argument).outer;
                try {
                    future.set(callable.call());
                    return;
                } catch (Exception e) {
                    future.setException(e);
                    return;
                }
            case 1:
                ActivityHandler.v((ActivityHandler) this.target, (AdjustEvent) this.argument);
                return;
            case 2:
                NPAccountJNISupport.showItemProbabilityNow((NPAccount) this.target,
                        (Activity) this.argument);
                return;
            case 3:
                NPAccountJNISupport.logoutGamePlatformNow((NPAccount) this.target, (NPListener) this.argument);
                return;
            default:
                NPWebDialogBase.runEvaluateJavascript((NPWebDialogBase) this.target, (String) this.argument);
                return;
        }
    }
}

/*
 * Runnable carrying three untyped values and a kind that selects one of nine actions in run. Kind
 * 0 forwards a fixed-rate or fixed-delay style scheduled task to the plain executor, wrapped as a
 * TaskRunnable together with its callback. Kinds 1 to 7 and the default cast the values and pass
 * them to static helpers on the target's class. The casts happen only at run time, so the creator
 * must pair each kind with values of the matching types.
 */
package async;

import android.app.Activity;
import android.content.Intent;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustPlayStorePurchase;
import com.adjust.sdk.OnPurchaseVerificationFinishedListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.callalin.platform.ui.auth.provider.google.NPGoogleGame;
import com.callalin.platform.ui.auth.sns.NXPGameCenterManager;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import java.util.concurrent.CountDownLatch;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.jnisupport.listener.NXPDeviceNotificationStatusListenerForEngine;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.push.NPPushInitializeListener;

import org.webrtc.EglRenderer;

import tasks.TaskRunnable;

public final class AdjustActionRunnable implements Runnable {
    /**
     * Chooses the run branch; the stored values must have the types that branch casts to.
     */
    public final int kind;
    /**
     * First value, the object the chosen helper acts on.
     */
    public final Object target;
    /**
     * Second value, such as a task, purchase, event, Intent, Activity or latch, depending on kind.
     */
    public final Object argument;
    /**
     * Third value, usually the callback or listener that receives the outcome.
     */
    public final Object extra;

    public AdjustActionRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // The scheduler only hands off here, so a slow task body does not hold up the
            // scheduler thread.
            case 0:
                ((ScheduledExecutor) this.target).executor.execute(new TaskRunnable(2,
                        (Runnable) this.argument, (DelegatingScheduledFuture.TaskCallback) this.extra));
                return;
            case 1:
                ActivityHandler.F((ActivityHandler) this.target, (AdjustPlayStorePurchase) this.argument,
                        (OnPurchaseVerificationFinishedListener) this.extra);
                return;
            case 2:
                ActivityHandler.S((ActivityHandler) this.target, (AdjustEvent) this.argument,
                        (OnPurchaseVerificationFinishedListener) this.extra);
                return;
            case 3:
                com.google.firebase.messaging.i_2.a((com.google.firebase.messaging.i_2) this.target,
                        (Intent) this.argument, (TaskCompletionSource) this.extra);
                return;
            case 4:
                NXPGameCenterManager.runGoogleGameTask((NPGoogleGame) this.target, (Activity) this.argument,
                        (NUILegacyListener) this.extra);
                return;
            case 5:
                NPAccountJNISupport.getDeviceNotificationStatusNow((NPAccount) this.target, (Activity) this.argument,
                        (NXPDeviceNotificationStatusListenerForEngine) this.extra);
                return;
            case 6:
                NPAccountJNISupport.showClosableNow((NPAccount) this.target, (Activity) this.argument,
                        (NPCloseListener) this.extra);
                return;
            case 7:
                NPAccountJNISupport.initializePushNow((NPAccount) this.target, (Activity) this.argument,
                        (NPPushInitializeListener) this.extra);
                return;
            // Every kind above 7 lands here, so an unexpected kind casts the target to EglRenderer
            // and fails at run time if it is not one.
            default:
                EglRenderer.d((EglRenderer) this.target, (CountDownLatch) this.argument,
                        (EglRenderer.FrameListener) this.extra);
                return;
        }
    }
}

/*
 * Runnable storing three untyped values and a kind that selects one of six actions. Kind 0
 * forwards a fixed-delay scheduled task to the plain executor, wrapped with its callback, and kind
 * 1 passes two strings to a static helper. Kind 2 gives a supplied thread pool to an emoji
 * configuration and reports any failure to a callback. The remaining kinds run account operations
 * that each take an Activity and a listener.
 */
package async;

import android.app.Activity;

import androidx.emoji2.text.EmojiCompatInitializer;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.util.concurrent.ThreadPoolExecutor;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.listener.NPSignOutListener;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckBuildVersionResultListener;
import kr.co.callalin.toy.listener.NPListener;

public final class CrashlyticsActionRunnable implements Runnable {
    /**
     * Second value: a task, string, callback or Activity, depending on kind.
     */
    public final Object argument;
    /**
     * Third value: a callback, string, thread pool or listener, depending on kind.
     */
    public final Object extra;
    /**
     * Selects the run branch; the stored values must match the types that branch casts to.
     */
    public final int kind;
    public final Object target;

    public CrashlyticsActionRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Used by FixedDelayScheduler: each periodic tick only submits the task, so its body
            // runs on the executor.
            case 0:
                ((ScheduledExecutor) this.target).executor.execute(
                        new SdkInitRunnable(0, (Runnable) this.argument, (DelegatingScheduledFuture.TaskCallback) this.extra));
                return;
            case 1:
                CrashlyticsCore.k((CrashlyticsCore) this.target, (String) this.argument, (String) this.extra);
                return;
            case 2:
                EmojiCompatInitializer.b_2 loader = (EmojiCompatInitializer.b_2) this.target;
                androidx.emoji2.text.c_2.h_2 callback = (androidx.emoji2.text.c_2.h_2) this.argument;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                loader.getClass();
                try {
                    // A null config is turned into a thrown exception so that it takes the same
                    // failure path as any other error.
                    androidx.emoji2.text.c_2.c_3 config = androidx.emoji2.text.a_2.a(loader.a);
                    if (config != null) {
                        androidx.emoji2.text.e_2.b_2 metadataLoader = (androidx.emoji2.text.e_2.b_2) config.a;
                        // The pool is assigned while holding the metadata loader's lock object, so
                        // code that synchronizes on that object sees the new value.
                        synchronized (metadataLoader.d) {
                            metadataLoader.f = threadPoolExecutor;
                        }
                        config.a.a(new androidx.emoji2.text.d_2(callback, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    callback.a(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 3:
                NPAccountJNISupport.checkBuildVersionNow((NPAccount) this.target, (Activity) this.argument,
                        (NPObdCheckBuildVersionResultListener) this.extra);
                return;
            case 4:
                NPAccountJNISupport.signOutNow((NPAccount) this.target, (Activity) this.argument,
                        (NPSignOutListener) this.extra);
                return;
            // Every kind above 4 lands here.
            default:
                NPAccountJNISupport.unregisterNexonMembershipNow((NPAccount) this.target, (Activity) this.argument,
                        (NPListener) this.extra);
                return;
        }
    }
}

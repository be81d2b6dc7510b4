/*
 * Runnable holding a target and one argument, whose kind selects one of five actions. Kind 0
 * applies a thread factory's priority and StrictMode policy and then runs the wrapped task, kinds
 * 1 to 3 call static handler or callback helpers, and any other kind runs a serial executor's task
 * and then schedules its next one.
 */
package async;

import android.os.StrictMode;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.OnIsEnabledListener;

import kr.co.callalin.android.util.NXAdsUtil;
import kr.co.callalin.npaccount.auth.result.NXToyAdIdResult;

import serial.SerialExecutor;

public final class ActionRunnable implements Runnable {
    public final Object argument;
    public final int kind;
    public final Object target;

    public ActionRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NamedThreadFactory namedThreadFactory = (NamedThreadFactory) this.target;
                // Both calls affect the calling thread, so they must run inside the new thread;
                // this is why NamedThreadFactory wraps each task in kind 0.
                android.os.Process.setThreadPriority(namedThreadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = namedThreadFactory.policy;
                // A null policy leaves the thread's current StrictMode policy in place.
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.argument).run();
                return;
            case 1:
                ActivityHandler.J((ActivityHandler) this.target, (OnIsEnabledListener) this.argument);
                return;
            case 2:
                ActivityHandler.U((AdjustThirdPartySharing) this.argument, (ActivityHandler) this.target);
                return;
            case 3:
                NXToyAdIdResult result = (NXToyAdIdResult) this.argument;
                NXAdsUtil.GetAdvertisingIDCallback callback = (NXAdsUtil.GetAdvertisingIDCallback) this.target;
                NXAdsUtil.notifyResultCallback(callback, result);
                return;
            default:
                Runnable runnable = (Runnable) this.argument;
                SerialExecutor.Worker worker = (SerialExecutor.Worker) this.target;
                worker.getClass();
                try {
                    runnable.run();
                    return;
                } finally {
                    worker.scheduleNext();
                }
        }
    }
}

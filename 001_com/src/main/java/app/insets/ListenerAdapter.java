/*
 * Implements many unrelated callback interfaces in one class and forwards each callback to a
 * single stored target object. Each method casts that target to the type it expects. The creator
 * picks the target once at construction, so calling a method whose cast does not match the
 * target's runtime type throws ClassCastException. The insets callback is the one method with
 * logic of its own. It expects a WindowInsetsHandler target, recomputes combined insets and stable
 * insets from the snapshot, and notifies the handler's listeners when either changes.
 */
package app.insets;

import app.graphics.EdgeInsets;
import app.viewsupport.ApplyInsetsListener;
import app.viewsupport.InsetsSnapshot;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.messaging.J_2;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.auth.NXPAuth;
import com.callalin.platform.ui.auth.provider.arena.view.NUIArenaChangePasswordView;
import com.callalin.platform.ui.auth.provider.kr.view.NPGetNexonSNDialog;
import com.callalin.platform.ui.auth.sns.NXPGameCenterManager;
import com.callalin.platform.ui.auth.turnstile.NUITurnstile;
import com.callalin.platform.ui.common.NUIInputEditView;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.plate.view.NPUserInfoDialog;
import com.callalin.platform.ui.push.NUIFcmUtil;
import com.callalin.platform.ui.security.device.NUITrustedDevice;
import com.callalin.platform.ui.security.device.internal.TrustedDeviceStatusType;
import com.callalin.platform.ui.support.input.NUIGameInputResultListener;

import java.util.ArrayList;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NPGameInputResult;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPGameInputResultListener;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceStatusListener;
import kr.co.callalin.toy.listener.NPListener;

import kotlin.jvm.functions.Function1;

public final class ListenerAdapter implements ApplyInsetsListener, AnalyticsEventLogger, OnCompleteListener, NXToyRequestListener, NUIInputEditView.NUITextChangedListener, NUITurnstile.FailureCallback, NPAuthListener, OnSuccessListener, NUIGameInputResultListener, NUITrustedDevice.NUITrustedDeviceStatusCallback, NPCloseListener, NPGameInputResultListener {
    /**
     * Selector given by the creator. WindowInsetsHandler builds its adapter with 0.
     */
    public final int type;
    /**
     * Receiver of every forwarded callback. Its runtime type decides which interface methods can
     * run without a ClassCastException.
     */
    public final Object target;

    @Override
    public final void d(Bundle bundle) {
        ((com.google.firebase.crashlytics.a_2) this.target).b.d(bundle);
    }

    @Override
    public final void onClose(NXToyCloseResult closeResult) {
        NXBoardManager.b((NPCloseListener) this.target, closeResult);
    }

    @Override // com.callalin.core.requestpostman.interfaces.NXToyRequestListener
    public final void onComplete(NXToyResult toyResult) {
        // type matters only for this request callback. Type 3 sends the result to the g handler
        // with a Function1 target. Any other type treats target as an NPUserInfoDialog.
        switch (this.type) {
            case 3:
                NXPAuth.g((Function1) this.target, toyResult);
                return;
            // Example: new ListenerAdapter(0, handler) with a WindowInsetsHandler target lands
            // here and fails the NPUserInfoDialog cast if it is ever registered as a request
            // listener.
            default:
                NPUserInfoDialog.h((NPUserInfoDialog) this.target, toyResult);
                return;
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        NPGetNexonSNDialog.b((NPGetNexonSNDialog) this.target, code, message);
    }

    @Override
    public final void onResult(int code, String message) {
        NPAccount.onGameInputResult((NPGameInputResultListener) this.target, code, message);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        NUIFcmUtil.d((com.callalin.platform.ui.community.b_2) this.target, obj);
    }

    @Override // com.callalin.platform.ui.common.NUIInputEditView.NUITextChangedListener
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        NUIArenaChangePasswordView.a((NUIArenaChangePasswordView) this.target, charSequence, start, before, count);
    }

    /**
     * The task and its outcome are ignored. Success and failure both lead to the same
     * trySetResult(null) call.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        ((J_2.a_2) this.target).b.trySetResult(null);
    }

    @Override
    public final void onResult(int code, String message, Bundle bundle) {
        NXPGameCenterManager.k((NUILegacyListener) this.target, code, message, bundle);
    }

    @Override // com.callalin.platform.ui.security.device.NUITrustedDevice.NUITrustedDeviceStatusCallback
    public final void onResult(TrustedDeviceStatusType trustedDeviceStatusType, NUIError nUIError) {
        NPAccount.onTrustedDeviceStatusResult((NXPTrustedDeviceStatusListener) this.target, trustedDeviceStatusType, nUIError);
    }

    @Override
    public final void onResult(NPGameInputResult gameInputResult) {
        NPAccountJNISupport.w((NPListener) this.target, gameInputResult);
    }

    public ListenerAdapter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // app.viewsupport.ApplyInsetsListener
    public final InsetsSnapshot onApplyInsets(View view, InsetsSnapshot snapshot) {
        // getClass() fails fast with NullPointerException when the target is null, before any
        // snapshot work.
        WindowInsetsHandler windowInsetsHandler = (WindowInsetsHandler) this.target;
        windowInsetsHandler.getClass();
        InsetsSnapshot.Impl impl = snapshot.impl;
        // Insets and stable insets are each combined from two type masks of the snapshot, giving
        // one EdgeInsets value per kind.
        EdgeInsets insets = EdgeInsets.combine(impl.getInsets(519), impl.getInsets(64));
        EdgeInsets stableInsets = EdgeInsets.combine(impl.getStableInsets(519), impl.getStableInsets(64));
        // Listeners hear about a change only when either value differs from what the handler last
        // stored. The fields are updated before the loop, so a listener that reads the handler
        // sees the new values. An unchanged pass notifies nobody.
        if (!insets.equals(windowInsetsHandler.insets) || !stableInsets.equals(windowInsetsHandler.stableInsets)) {
            windowInsetsHandler.insets = insets;
            windowInsetsHandler.stableInsets = stableInsets;
            ArrayList<WindowInsetsHandler.InsetsListener> arrayList = windowInsetsHandler.listeners;
            // Walking backwards means a listener that removes itself during its callback does not
            // make the loop skip the listener below it.
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                arrayList.get(size).onInsetsChanged(insets, stableInsets);
            }
        }
        // The same snapshot it received is passed on to the view's normal insets handling.
        return snapshot;
    }
}

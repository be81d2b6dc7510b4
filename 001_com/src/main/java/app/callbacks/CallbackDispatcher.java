/*
 * Adapts several listener interfaces to static handlers on other classes: one instance holds an
 * untyped target, and each callback casts it to the type its handler expects and forwards the
 * callback's arguments. Only onResult consults kind; the other callbacks ignore it. The creator
 * must therefore pair the target with the interface the instance is registered under, or the cast
 * throws ClassCastException.
 */
package app.callbacks;

import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.play.games.inputmapping.InputRemappingListener;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputMap;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.auth.terms.NXPTerms;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.platform.ui.auth.provider.arena.NUIArena;
import com.callalin.platform.ui.auth.provider.arena.view.NUIArenaResetPasswordView;
import com.callalin.platform.ui.auth.provider.google.NPGoogleGame;
import com.callalin.platform.ui.auth.sns.NXPGameCenterManager;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.legacy.view.NXRightClickableEditTextView;
import com.callalin.platform.ui.support.input.NUIInputMappingController;

import functions.ResultHandler;

import kr.co.callalin.android.sns.NPAuthListener;

import pending.PendingResult;

public final class CallbackDispatcher implements NXToyRequestListener,
        OnSuccessListener, NXRightClickableEditTextView.TextChangedListener,
        OnCompleteListener,
        NPAuthListener,
        InputRemappingListener {
    /**
     * Selects the handler where one interface method serves several call sites; only 4 is
     * distinguished here.
     */
    public final int kind;
    public final Object target;

    /**
     * Neither value is checked; a target of the wrong type fails only when a callback fires, at
     * the cast.
     */
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        NPGoogleGame.onConfirmReconnectionComplete((NPGoogleGame) this.target, task);
    }

    @Override // com.google.android.libraries.play.games.inputmapping.InputRemappingListener
    public void onInputMapChanged(InputMap inputMap) {
        NUIInputMappingController.notifyInputMapChanged((NUIInputMappingController) this.target, inputMap);
    }

    @Override // kr.co.callalin.android.sns.NPAuthListener
    public void onResult(int i, String str, Bundle bundle) {
        // Kind 4 routes to score submission with the target as a legacy listener; every other
        // kind, including unexpected values, routes to the arena login forwarder with the target
        // as an auth listener.
        switch (this.kind) {
            case 4:
                NXPGameCenterManager.handleSubmitScoreImmediate((NUILegacyListener) this.target, i, str, bundle);
                return;
            default:
                NUIArena.forwardLoginResult((NPAuthListener) this.target, i, str, bundle);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        NXPDevice.forwardAppSetIdResult((PendingResult) this.target, obj);
    }

    @Override // com.callalin.platform.ui.legacy.view.NXRightClickableEditTextView.TextChangedListener
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        NUIArenaResetPasswordView.onCodeTextChanged((NUIArenaResetPasswordView) this.target, charSequence, i, i2, i3);
    }

    /**
     * Overloads onComplete above; a request result rather than a Task selects this terms-list
     * handler.
     */
    @Override // com.callalin.core.requestpostman.interfaces.NXToyRequestListener
    public void onComplete(NXToyResult nXToyResult) {
        NXPTerms.onFetchTermsListResult((ResultHandler) this.target, nXToyResult);
    }
}

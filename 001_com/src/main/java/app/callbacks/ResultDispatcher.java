/*
 * Forwards request, auth and file-chooser callbacks to static handlers, using two stored objects,
 * a target and an argument, cast per callback. Only the request onComplete looks at kind.
 */
package app.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.auth.terms.NXPTerms;
import com.callalin.platform.ui.push.NUIPushSettingImplV2;
import com.callalin.platform.ui.web.interfaces.NUIFileChooserListener;

import functions.ResultHandler;

import java.util.List;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.listener.NXPKakaoMessageSettingsListener;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.toy.android.ui.board.NPWebDialogBase;

public final class ResultDispatcher implements NXToyRequestListener,
        NPAuthListener, NUIFileChooserListener {
    public final int kind;

    /**
     * Roles differ per callback: a terms list, a web dialog, a push setting or a Kakao listener as
     * target, with a handler, a string or a Context as argument.
     */
    public final Object target;
    public final Object argument;

    public ResultDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Fixes kind to 1 and stores callback as argument and setting as target, the reverse of the
     * parameter order, to match the default branch of onComplete.
     */
    public ResultDispatcher(ResultHandler callback, NUIPushSettingImplV2 setting) {
        this.kind = 1;
        this.argument = callback;
        this.target = setting;
    }

    @Override // com.callalin.core.requestpostman.interfaces.NXToyRequestListener
    public void onComplete(NXToyResult result) {
        switch (this.kind) {
            // Kind 0 updates terms; any other kind, including 1 from the second constructor,
            // handles the push policy result.
            case 0:
                NXPTerms.onUpdateTermsResult((List) this.target, (ResultHandler) this.argument, result);
                return;
            default:
                NUIPushSettingImplV2.onGetPolicyResult((ResultHandler) this.argument, (NUIPushSettingImplV2) this.target, result);
                return;
        }
    }

    @Override // com.callalin.platform.ui.web.interfaces.NUIFileChooserListener
    public void onReceiveResult(String str) {
        NPWebDialogBase.handleGalleryUpload((NPWebDialogBase) this.target, (String) this.argument, str);
    }

    @Override // kr.co.callalin.android.sns.NPAuthListener
    public void onResult(int i, String str, Bundle bundle) {
        NXPKakaoSocialManager.onMessageSettingsResult((NXPKakaoMessageSettingsListener) this.target, (Context) this.argument, i, str, bundle);
    }
}

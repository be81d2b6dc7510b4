/*
 * Routes an NXToyResult by kind to a static handler, casting target to the type that handler
 * takes. Kind 0 delivers to a legacy listener through the terms manager, which ignores a null
 * listener. Kind 1 applies an exposure result to a CompoundButton, and 2 hands the result with a
 * two-argument Kotlin function to the policy manager. Any other value goes to the terms-agreement
 * handler. PolicyResultListener uses the same kind-and-target scheme.
 */
package com.callalin.platform.ui.auth.terms;

import android.widget.CompoundButton;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.plate.view.NPUserInfoDialog;
import com.callalin.platform.ui.policy.NXPPolicyManager;

import kotlin.jvm.functions.Function2;

import l8.r_2;

public final class TermsResultListener implements NUILegacyListener {
    public final int kind;
    public final Object target;

    public TermsResultListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onResult(NXToyResult result) {
        switch (this.kind) {
            case 0:
                NXPTermsManager.deliverResult((NUILegacyListener) this.target, result);
                break;
            case 1:
                NPUserInfoDialog.applyExposureResult((CompoundButton) this.target, result);
                break;
            case 2:
                NXPPolicyManager.handlePolicyAgreementResult((Function2) this.target, result);
                break;
            default:
                NXPPolicyManager.handleTermsAgreementResult((r_2) this.target, result);
                break;
        }
    }
}

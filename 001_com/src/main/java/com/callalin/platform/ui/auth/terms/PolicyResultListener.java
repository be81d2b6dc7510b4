/*
 * Routes an NXToyResult to one of four static handlers chosen by kind, casting target to the type
 * each handler takes. Kind 0 reports the result through a Kotlin function as an NUIError, and 1
 * reverts an exposure toggle on a CompoundButton. Kind 2 goes to the policy-check error handler,
 * and any other value notifies a policy listener. A target of the wrong type for its kind throws
 * ClassCastException when a result arrives.
 */
package com.callalin.platform.ui.auth.terms;

import android.widget.CompoundButton;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.plate.view.NPUserInfoDialog;
import com.callalin.platform.ui.policy.NXPPolicyManager;

import kotlin.jvm.functions.Function1;

import l8.r_2;

public final class PolicyResultListener implements NUILegacyListener {
    public final int kind;
    public final Object target;

    public PolicyResultListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onResult(NXToyResult result) {
        switch (this.kind) {
            case 0:
                NXPTermsManager.reportError((Function1) this.target, result);
                break;
            case 1:
                NPUserInfoDialog.revertExposureResult((CompoundButton) this.target, result);
                break;
            case 2:
                NXPPolicyManager.handlePolicyCheckError((r_2) this.target, result);
                break;
            default:
                NXPPolicyManager.notifyPolicyListener((NUILegacyListener) this.target, result);
                break;
        }
    }
}

/*
 * Forwards a legacy NXToyResult to one of four static handlers chosen by caseId. The stored target
 * is passed first, and the result is handed on without being inspected.
 */
package com.callalin.platform.ui.auth.inappaccount.presentation.fragment;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.policy.NXPPolicyManager;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

import kotlin.jvm.functions.Function1;

public final class LegacyResultDispatcher implements NUILegacyListener {
    public final int caseId;
    /**
     * Cast per case to a fragment, a Kotlin one-argument function, another NUILegacyListener or an
     * NPListener, so one listener can wrap callbacks of different shapes.
     */
    public final Object target;

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult nXToyResult) {
        switch (caseId) {
            case 0:
                NUIInAppAccountFragment.onLegacyResult((NUIInAppAccountFragment) this.target, nXToyResult);
                return;
            case 1:
                NXPPolicyManager.onPolicyResult((Function1) this.target, nXToyResult);
                return;
            case 2:
                NXPPolicyManager.onGetResult((NUILegacyListener) this.target, nXToyResult);
                return;
            // Every id other than 0, 1 and 2 reaches NPAccount.
            default:
                NPAccount.onLegacyResult((NPListener) this.target, nXToyResult);
                return;
        }
    }

    public LegacyResultDispatcher(int i, Object obj) {
        this.caseId = i;
        this.target = obj;
    }
}

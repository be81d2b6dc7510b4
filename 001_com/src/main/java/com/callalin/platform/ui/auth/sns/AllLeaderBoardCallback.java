/*
 * Adapts a legacy listener to two callback interfaces so one object can be handed to either kind
 * of caller. An auth-style result (code, detail, bundle) goes to
 * NXPGameCenterManager.handleShowAllLeaderBoard, which wraps it as a game-service-screen result. A
 * completed request result goes to NXPEmailPolicyImplV2.onDeletePolicyResult.
 */
package com.callalin.platform.ui.auth.sns;

import android.os.Bundle;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.policy.email.NXPEmailPolicyImplV2;

import kr.co.callalin.android.sns.NPAuthListener;

public final class AllLeaderBoardCallback implements NPAuthListener, NXToyRequestListener {
    public final NUILegacyListener listener;

    public AllLeaderBoardCallback(NUILegacyListener legacyListener) {
        listener = legacyListener;
    }

    @Override
    public void onComplete(NXToyResult result) {
        NXPEmailPolicyImplV2.onDeletePolicyResult(listener, result);
    }

    @Override
    public void onResult(int i, String s, Bundle bundle) {
        NXPGameCenterManager.handleShowAllLeaderBoard(listener, i, s, bundle);
    }
}

/*
 * Wraps a NUILegacyListener so it can serve as both an auth listener and a toy listener. Code,
 * message and bundle results go to the leaderboard-score handler together with the wrapped
 * listener, while NXToyResult results go straight to it.
 */
package com.callalin.platform.ui.auth.sns;

import android.os.Bundle;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.toy.listener.NPListener;

public final class LegacyAuthListener implements NPAuthListener, NPListener {
    public final NUILegacyListener listener;

    public LegacyAuthListener(NUILegacyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, String resultMessage, Bundle data) {
        NXPGameCenterManager.handleLoadCurrentPlayerLeaderboardScore(this.listener, resultCode, resultMessage, data);
    }

    @Override
    public void onResult(NXToyResult result) {
        // A null wrapped listener makes this call throw NullPointerException.
        this.listener.onResult(result);
    }
}

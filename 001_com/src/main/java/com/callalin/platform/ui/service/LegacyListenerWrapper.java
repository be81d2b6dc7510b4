/*
 * Adapts a legacy result callback so that each delivered NXToyResult goes to
 * NUIService.requestUserActivityDetection along with the entry result, activity and listener fixed
 * at construction. The wrapped listener is never called directly here.
 */
package com.callalin.platform.ui.service;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import kr.co.callalin.npaccount.auth.result.internal.EnterToyResult;

// Forwards a legacy result to NUIService together with the captured state
public final class LegacyListenerWrapper implements NUILegacyListener {
    public final EnterToyResult toyResult;
    public final Activity activity;
    public final NUILegacyListener listener;

    public LegacyListenerWrapper(Activity activity, EnterToyResult toyResult, NUILegacyListener listener) {
        this.toyResult = toyResult;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onResult(NXToyResult nxToyResult) {
        // The wrapped listener is handed on unchanged, so whether and when it sees the result is
        // decided inside NUIService.
        NUILegacyListener currentListener = this.listener;
        NUIService.requestUserActivityDetection(this.toyResult, this.activity, currentListener, nxToyResult);
    }
}

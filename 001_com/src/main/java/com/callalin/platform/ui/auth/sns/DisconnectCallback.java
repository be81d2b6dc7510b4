/*
 * Bridges a legacy listener to two callback interfaces. A completed request result is passed
 * straight to the listener. An auth-style result (code, detail, bundle) goes through
 * NXPGameCenterManager.handleDisconnect, which tags it as a disconnect result before delivering it
 * to the same listener.
 */
package com.callalin.platform.ui.auth.sns;

import android.os.Bundle;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import kr.co.callalin.android.sns.NPAuthListener;

public final class DisconnectCallback implements NPAuthListener, NXToyRequestListener {
    public final NUILegacyListener listener;

    public DisconnectCallback(NUILegacyListener legacyListener) {
        listener = legacyListener;
    }

    @Override
    public void onComplete(NXToyResult result) {
        listener.onResult(result);
    }

    @Override
    public void onResult(int i, String s, Bundle bundle) {
        NXPGameCenterManager.handleDisconnect(listener, i, s, bundle);
    }
}

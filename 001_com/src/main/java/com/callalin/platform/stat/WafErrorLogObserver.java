/*
 * Passes each reported WAF error code directly to `NXPNXLog.onWafError`.
 */
package com.callalin.platform.stat;

import com.callalin.core.util.NXPWAFErrorObserver;

public final class WafErrorLogObserver implements NXPWAFErrorObserver {
    @Override
    public final void onWafError(int code) {
        NXPNXLog.onWafError(code);
    }
}

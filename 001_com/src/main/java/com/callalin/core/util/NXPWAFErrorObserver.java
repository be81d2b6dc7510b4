package com.callalin.core.util;

/**
 * Told when the web application firewall in front of the servers blocked a request.
 */
public interface NXPWAFErrorObserver {
    void onWafError(int wafErrorCode);
}

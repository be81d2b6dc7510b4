package com.callalin.platform.ui.auth.provider.kr.deletion;

/**
 * What the one-time-password app hands back: the token, the kind of request it answers and the
 * page's script function to call with it.
 */
public class NXPNexonOtpAuthenticationResult {
    public final String token;
    public final String requestType;
    public final String callbackFunctionName;

    public NXPNexonOtpAuthenticationResult(String token, String requestType, String callbackFunctionName) {
        this.token = token;
        this.requestType = requestType;
        this.callbackFunctionName = callbackFunctionName;
    }
}

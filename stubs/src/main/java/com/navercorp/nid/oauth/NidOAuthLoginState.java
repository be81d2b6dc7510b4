// Stand-in for the Naver login SDK's sign-in states (the SDK is not served).
package com.navercorp.nid.oauth;

public enum NidOAuthLoginState {
    NEED_INIT, INITIALIZING, NEED_LOGIN, NEED_REFRESH_TOKEN, OK
}

// Stand-in for the Naver login SDK's login and logout callback (the SDK is not served).
package com.navercorp.nid.oauth;

public interface OAuthLoginCallback {
    void onSuccess();

    void onFailure(String errorCode, String errorDesc);
}

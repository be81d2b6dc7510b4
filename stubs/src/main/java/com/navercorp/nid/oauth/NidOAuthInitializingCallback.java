// Stand-in for the Naver login SDK's initialization callback (the SDK is not served).
package com.navercorp.nid.oauth;

public interface NidOAuthInitializingCallback {
    void onSuccess();

    void onFailure(Exception e);
}

// Stand-in for the Naver login SDK's profile callback (the SDK is not served).
package com.navercorp.nid.profile;

public interface NidProfileCallback<T> {
    void onSuccess(T result);

    void onFailure(String errorCode, String errorDesc);
}

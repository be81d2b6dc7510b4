/*
 * Holds the NPAuthListener given at construction in a public final field, as a KGResultCallback
 * implementation.
 */
package com.callalin.platform.ui.auth.provider.kakao;

import com.kakaogame.KGResultCallback;

import kr.co.callalin.android.sns.NPAuthListener;

public final class KakaoUnlinkResultCallback implements KGResultCallback {
    public final NPAuthListener listener;

    public KakaoUnlinkResultCallback(NPAuthListener listener) {
        this.listener = listener;
    }
}

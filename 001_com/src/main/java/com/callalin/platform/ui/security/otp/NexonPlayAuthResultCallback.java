/*
 * Carries the context of one security-info lookup to NXPNexonPlayOtpProvider. The constructor
 * captures the provider, auth info, activity, token, session and a shared reference. invoke casts
 * the lookup result to NXToyResult, hands everything to onUserSecurityInfoResult and returns its
 * value.
 */
package com.callalin.platform.ui.security.otp;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

/**
 * 조회 결과(NXToyResult)를 NXPNexonPlayOtpProvider에 전달하는 콜백
 */
public final class NexonPlayAuthResultCallback implements Function1 {

    public final NXPNexonPlayOtpProvider provider;
    public final NXPProviderAuthenticationInfo info;
    public final Activity activity;
    public final String token;
    public final NXToySession session;
    /**
     * This is the same raw AtomicReference instance given to the constructor, so anything the
     * provider stores in it is seen by every other holder of that instance.
     */
    public final AtomicReference resultRef;

    public NexonPlayAuthResultCallback(
            NXPNexonPlayOtpProvider provider,
            NXPProviderAuthenticationInfo info,
            Activity activity,
            String token,
            NXToySession session,
            AtomicReference resultRef) {
        this.provider = provider;
        this.info = info;
        this.activity = activity;
        this.token = token;
        this.session = session;
        this.resultRef = resultRef;
    }

    /**
     * A null result passes the cast unchanged. Any other non-NXToyResult argument throws
     * ClassCastException before the provider is reached.
     */
    @Override
    public final Object invoke(Object result) {
        // 결과 처리
        return this.provider.onUserSecurityInfoResult(
                this.info,
                this.activity,
                this.token,
                this.session,
                this.resultRef,
                (NXToyResult) result
        );
    }
}

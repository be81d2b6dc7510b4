/*
 * Routes a sign-in result from the SNS plugin callback to a provider authentication listener,
 * handing the code, message and bundle to one of two static handlers chosen by the type fixed at
 * construction.
 */
package com.callalin.platform.ui.auth.provider.beanfun;

import android.os.Bundle;

import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.ui.auth.provider.line.NUILineLogin;

import kr.co.callalin.android.sns.NPAuthListener;

public final class AuthResultDispatcher implements NPAuthListener {
    public final int type;
    public final NXPProviderAuthenticationListener listener;
    public AuthResultDispatcher(NXPProviderAuthenticationListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onResult(int i, String str, Bundle bundle) {
        // Only type 0 reaches the Beanfun handler; any other value falls through to the LINE
        // handler.
        switch (type) {
            case 0:
                NUIBeanfun.handleSignInResult(listener, i, str, bundle);
                break;
            default:
                NUILineLogin.onSignInResult(listener, i, str, bundle);
                break;
        }
    }
}

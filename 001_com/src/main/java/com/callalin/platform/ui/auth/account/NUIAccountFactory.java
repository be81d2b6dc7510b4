package com.callalin.platform.ui.auth.account;

import android.app.Activity;

import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;

/**
 * The account of the signed-in user for an authentication environment; null where the
 * environment has no account of its own.
 */
public final class NUIAccountFactory {

    private NUIAccountFactory() {
    }

    public static NUIAccount getAccount(Activity activity, NXPAuthenticationEnvironment environment) {
        switch (environment) {
            case KRPC:
            case TPA:
                return new NUIKrpcAccount(activity, NXToySessionManager.getInstance().getSession());
            case ARENA:
                return new NUIArenaAccount(activity, NXToySessionManager.getInstance().getSession());
            case MINTROCKET:
                return new NUIMintRocketAccount(activity, NXToySessionManager.getInstance().getSession());
            default:
                return null;
        }
    }
}

/*
 * Keeps one process-wide manager that maps login-type codes to OAuth provider objects. It creates
 * each provider on first request and returns the cached one after that. getInstance goes through
 * LazyHolder, so the single instance is built when that holder class first loads.
 * OAuthProviderType turns a raw code into a known type, and getProvider picks the concrete class
 * from that type's position in the enum.
 */
package com.callalin.platform.ui.auth.oauth;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.platform.ui.auth.provider.facebook.NXPFacebookOAuth;
import com.callalin.platform.ui.auth.provider.google.NXPGoogleOAuth;

import java.util.HashMap;
import java.util.Map;

public final class NXPOAuthManager {
    /**
     * Keyed by the raw provider code; only non-null providers are stored, so a code with no
     * provider class is resolved again on every call.
     */
    private final Map<Integer, NXPOAuthProvider> nxpOAuthProvider = new HashMap();

    /**
     * The int argument is ignored; this constructor only chains to the private no-argument one.
     */
    public NXPOAuthManager(int marker) {
        this();
    }

    public enum OAuthProviderType {
        FACEBOOK(NXToyLoginType.LoginTypeFaceBook.getValue()),
        GOOGLE(NXToyLoginType.LoginTypeGoogle.getValue()),
        NAVER(NXToyLoginType.LoginTypeNaver.getValue()),
        APPLE(NXToyLoginType.LoginTypeApple.getValue());
        
        private final int value;

        private OAuthProviderType(int value) {
            this.value = value;
        }

        public static OAuthProviderType getType(int value) {
            for (OAuthProviderType oAuthProviderType : values()) {
                if (oAuthProviderType.value == value) {
                    return oAuthProviderType;
                }
            }
            return null;
        }
    }

    public static class LazyHolder {
        private static final NXPOAuthManager INSTANCE = new NXPOAuthManager(0);

        private LazyHolder() {
        }

        public static NXPOAuthManager getInstance() {
            return INSTANCE;
        }
    }

    public static NXPOAuthManager getInstance() {
        return LazyHolder.getInstance();
    }

    public NXPOAuthProvider getProvider(int providerCode) {
        OAuthProviderType type = OAuthProviderType.getType(providerCode);
        if (type == null) {
            return null;
        }
        if (this.nxpOAuthProvider.containsKey(Integer.valueOf(providerCode))) {
            return this.nxpOAuthProvider.get(Integer.valueOf(providerCode));
        }
        NXPOAuthProvider provider = null;
        // Relies on declaration order: FACEBOOK is 0 and GOOGLE is 1, so reordering the constants
        // changes which class is built; NAVER and APPLE match neither branch and yield null.
        int ordinal = type.ordinal();
        if (ordinal == 0) {
            provider = new NXPFacebookOAuth(providerCode);
        } else if (ordinal == 1) {
            provider = new NXPGoogleOAuth(providerCode);
        }
        if (provider != null) {
            this.nxpOAuthProvider.put(Integer.valueOf(providerCode), provider);
        }
        return provider;
    }

    private NXPOAuthManager() {
    }
}

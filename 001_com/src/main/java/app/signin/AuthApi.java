/*
 * Builds the sign-in API descriptors during static initialization: a client key, the Google
 * sign-in Api tied to GoogleSignInClientFactory, and a SilentSignInHelper. It also defines
 * AuthOptions, a value made of an enabled flag and an account name, filled from a mutable Builder.
 * AuthOptions has a shared DEFAULT whose flag is false.
 */
package app.signin;

import app.signin2.SignInApiClient;
import app.signin2.SilentSignInHelper;

import common.EqualityHelper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

import java.util.Arrays;

public final class AuthApi {

    @Deprecated
    public static final class AuthOptions implements Api.ApiOptions {
        public static final AuthOptions DEFAULT;
        public final boolean enabled;
        public final String accountName;

        public AuthOptions(Builder builder) {
            // builder.enabled is a Boolean unboxed here, so a Builder whose enabled is still null
            // throws NullPointerException.
            this.enabled = builder.enabled;
            this.accountName = builder.accountName;
        }

        @Override 
        public final boolean equals(Object o) {
            if (o != this) {
                if (o instanceof AuthOptions) {
                    AuthOptions other = (AuthOptions) o;
                    other.getClass();
                    // Equality depends on enabled and accountName, the same fields hashCode mixes,
                    // so equal options hash alike.
                    return EqualityHelper.areEqual(null, null) && this.enabled == other.enabled && EqualityHelper.areEqual(this.accountName, other.accountName);
                }
                return false;
            }
            return true;
        }

        @Override 
        public final int hashCode() {
            return Arrays.hashCode(new Object[] { null, Boolean.valueOf(this.enabled), this.accountName });
        }

        static {
            Builder builder = new Builder();
            // DEFAULT sets enabled to false and leaves accountName null.
            builder.enabled = Boolean.FALSE;
            DEFAULT = new AuthOptions(builder);
        }

        @Deprecated
        public static final class Builder {
            
            public Boolean enabled;
            
            public String accountName;
        }
    }

    public static final SilentSignInHelper CREDENTIALS_API;

    public static final Api.ClientKey<SignInApiClient> CLIENT_KEY;

    static {
        new Api.ClientKey<>();
        CLIENT_KEY = new Api.ClientKey<>();
        AuthClientFactory authFactory = new AuthClientFactory();
        GoogleSignInClientFactory googleFactory = new GoogleSignInClientFactory();
        // Reading the field makes ProxyApi run its static initializer.
        Api<ProxyOptions> ignored = ProxyApi.PROXY_API;
        // The Google sign-in Api uses CLIENT_KEY, whose type parameter is SignInApiClient, the
        // client type GoogleSignInClientFactory builds.
        GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API", googleFactory, CLIENT_KEY);
        CREDENTIALS_API = new SilentSignInHelper();
    }

    /**
     * The field is declared after the static block but assigned inside it; Java allows assigning a
     * later-declared field there.
     */
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API;
}

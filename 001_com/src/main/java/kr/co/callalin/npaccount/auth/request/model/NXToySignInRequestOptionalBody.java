package kr.co.callalin.npaccount.auth.request.model;

import com.callalin.platform.auth.model.NXPKrpcProviderAuthenticationInfo;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.auth.model.NXPTurnstileVerificationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The "optional" part of a sign-in body: what the provider handed over beside the id and
 * password (email, business token, refresh token, ticket, display name, Turnstile tokens).
 * Values the provider did not give are left out.
 */
public class NXToySignInRequestOptionalBody {
    private final Map<String, Object> body = new HashMap<>();

    public NXToySignInRequestOptionalBody() {
    }

    public NXToySignInRequestOptionalBody(NXPProviderAuthenticationInfo authInfo) {
        putIfPresent("email", authInfo.getEmail());
        putIfPresent("fbBizToken", authInfo.getFbBizToken());
        putIfPresent("refreshToken", authInfo.getRefreshToken());
        putIfPresent("ticket", authInfo.getTicket());
        putIfPresent("name", authInfo.getName());
        putIfPresent("encryptedMemberSN", authInfo.getEncryptedMemberSN());
        if (authInfo instanceof NXPTurnstileVerificationInfo) {
            NXPTurnstileVerificationInfo turnstileInfo = (NXPTurnstileVerificationInfo) authInfo;
            putIfPresent("cfToken", turnstileInfo.getCfToken());
            putIfPresent("cfAltToken", turnstileInfo.getCfAltToken());
        }
        if (authInfo instanceof NXPKrpcProviderAuthenticationInfo) {
            // What the OTP step handed over: the token of the passed step and, for a device the
            // member registered, the member number (under the key the security-info lookup uses).
            NXPKrpcProviderAuthenticationInfo otpInfo = (NXPKrpcProviderAuthenticationInfo) authInfo;
            putIfPresent("securityToken", otpInfo.getSecurityToken());
            if (otpInfo.getMemberSNForAutoSignIn() != null) {
                putIfPresent("memberSN", otpInfo.getMemberSNForAutoSignIn().toString());
            }
        }
    }

    private void putIfPresent(String key, String value) {
        if (value != null && !value.isEmpty()) {
            body.put(key, value);
        }
    }

    public Map<String, Object> getSignInRequestOptionalBody() {
        return body;
    }
}

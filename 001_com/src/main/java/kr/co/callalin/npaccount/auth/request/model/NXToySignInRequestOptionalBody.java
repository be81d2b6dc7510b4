package kr.co.callalin.npaccount.auth.request.model;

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

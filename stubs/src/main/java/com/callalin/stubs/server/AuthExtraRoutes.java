// Stand-in for the sign-in server's extra checks: human verification (Turnstile) tokens and sign-ins held for a user whose NPSN is in use.
package com.callalin.stubs.server;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Turnstile token is good once: /sdk/verifyTurnstile.nx accepts a token the check page handed
 * out (issueTurnstileToken) and refuses any other. A sign-in for a user whose NPSN is in use is
 * held back once with 1202 (USING_NPSN_USER_NEED_RESOLVE); signing in again resolves it.
 */
public class AuthExtraRoutes {
    public static final int ERROR_USING_NPSN_USER_NEED_RESOLVE = 1202;
    public static final int ERROR_TURNSTILE_VERIFICATION_FAIL = 90091;

    private static final Pattern CF_TOKEN = Pattern.compile("\"cfToken\"\\s*:\\s*\"([^\"]*)\"");

    private final Set<String> turnstileTokens = ConcurrentHashMap.newKeySet();
    private final AtomicBoolean npsnInUse = new AtomicBoolean();

    /** The token the Turnstile page hands to the app once the user passes its check. */
    public String issueTurnstileToken() {
        String token = "cf-" + UUID.randomUUID();
        turnstileTokens.add(token);
        return token;
    }

    /** A test's call: the next sign-in finds the user's NPSN in use (signed in elsewhere). */
    public void setNpsnInUse() {
        npsnInUse.set(true);
    }

    boolean isBoltRoute(String path) {
        return path.endsWith("/verifyTurnstile.nx") || (path.endsWith("/signIn.nx") && npsnInUse.get());
    }

    String boltReply(String path, String body) {
        if (path.endsWith("/signIn.nx")) {
            npsnInUse.set(false);
            return error(ERROR_USING_NPSN_USER_NEED_RESOLVE, "Using NPSN user.", "The user is signed in elsewhere.");
        }
        Matcher token = CF_TOKEN.matcher(body);
        if (token.find() && turnstileTokens.remove(token.group(1))) {
            return "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{}}";
        }
        return error(ERROR_TURNSTILE_VERIFICATION_FAIL, "Turnstile verification failed.", "Unknown or used token.");
    }

    private static String error(int code, String text, String detail) {
        return "{\"errorCode\":" + code + ",\"errorText\":\"" + text + "\",\"errorDetail\":\"" + detail + "\"}";
    }
}

// Stand-in for the sign-in server's extra checks: human verification (Turnstile) tokens, sign-ins held for a user whose NPSN is in use, and the OTP step (security info of a member, OTP sign-in).
package com.callalin.stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Turnstile token is good once: /sdk/verifyTurnstile.nx accepts a token the check page handed
 * out (issueTurnstileToken) and refuses any other. A sign-in for a user whose NPSN is in use is
 * held back once with 1202 (USING_NPSN_USER_NEED_RESOLVE); signing in again resolves it. A member
 * (member number, or its id and type) whose device is registered for OTP gets a one-time security
 * token from /sdk/getUserSecurityInfo.nx, which /sdk/signInWithNexonOTP.nx takes to sign the
 * member in; any other member is not an OTP user and signs in there with the id and password.
 */
public class AuthExtraRoutes {
    public static final int ERROR_USING_NPSN_USER_NEED_RESOLVE = 1202;
    public static final int ERROR_TURNSTILE_VERIFICATION_FAIL = 90091;

    private static final Pattern CF_TOKEN = Pattern.compile("\"cfToken\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern MEMBER_SN = Pattern.compile("\"memberSN\"\\s*:\\s*\"?(\\d+)");
    private static final Pattern SECURITY_TOKEN = Pattern.compile("\"securityToken\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern MEM_TYPE = Pattern.compile("\"memType\"\\s*:\\s*(-?\\d+)");

    private final Set<String> turnstileTokens = ConcurrentHashMap.newKeySet();
    private final AtomicBoolean npsnInUse = new AtomicBoolean();
    private final PlatformServer server;
    private final Set<Long> otpDevices = ConcurrentHashMap.newKeySet();
    private final Map<Long, String> securityTokens = new ConcurrentHashMap<>();

    AuthExtraRoutes(PlatformServer server) {
        this.server = server;
    }

    /** A test's call: the member registered this device for OTP. */
    public void registerOtpDevice(long memberSN) {
        otpDevices.add(memberSN);
    }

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
        return path.endsWith("/verifyTurnstile.nx") || path.endsWith("/getUserSecurityInfo.nx")
                || path.endsWith("/signInWithNexonOTP.nx") || (path.endsWith("/signIn.nx") && npsnInUse.get());
    }

    String boltReply(String path, String body, String uuid) {
        if (path.endsWith("/signIn.nx")) {
            npsnInUse.set(false);
            return error(ERROR_USING_NPSN_USER_NEED_RESOLVE, "Using NPSN user.", "The user is signed in elsewhere.");
        }
        if (path.endsWith("/getUserSecurityInfo.nx")) {
            return securityInfo(body);
        }
        if (path.endsWith("/signInWithNexonOTP.nx")) {
            return otpSignIn(body, uuid);
        }
        Matcher token = CF_TOKEN.matcher(body);
        if (token.find() && turnstileTokens.remove(token.group(1))) {
            return "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{}}";
        }
        return error(ERROR_TURNSTILE_VERIFICATION_FAIL, "Turnstile verification failed.", "Unknown or used token.");
    }

    /** The member a request names: its member number, or its id and type. */
    private long memberNamed(String body) {
        Matcher member = MEMBER_SN.matcher(body);
        return member.find() ? Long.parseLong(member.group(1)) : server.memberOf(body);
    }

    private String securityInfo(String body) {
        long memberSN = memberNamed(body);
        if (!otpDevices.contains(memberSN)) {
            return ok("{\"securityState\":0,\"securityId\":\"\"}");
        }
        String token = "sec-" + UUID.randomUUID();
        securityTokens.put(memberSN, token);
        String securityId = Base64.getEncoder().encodeToString((memberSN + "|" + token).getBytes(StandardCharsets.UTF_8));
        return ok("{\"securityState\":1,\"securityId\":\"" + securityId + "\"}");
    }

    private String otpSignIn(String body, String uuid) {
        Matcher token = SECURITY_TOKEN.matcher(body);
        long memberSN = memberNamed(body);
        if (!otpDevices.contains(memberSN)) {
            // Not an OTP user (as the security-info lookup answered): the id and password sign in.
            return server.signIn(body, false, uuid);
        }
        if (!token.find() || !securityTokens.remove(memberSN, token.group(1))) {
            return error(PlatformServer.ERROR_INVALID_AUTH, "Invalid auth.", "No passed OTP step for this member.");
        }
        Matcher memType = MEM_TYPE.matcher(body);
        return ok("{\"guid\":\"" + memberSN + "\",\"npSN\":" + memberSN + ",\"npToken\":\"" + server.issueToken(memberSN)
                + "\",\"umKey\":\"um-" + memberSN + "\",\"memType\":" + (memType.find() ? memType.group(1) : "0")
                + ",\"loginResultType\":0,\"termsAgree\":" + server.termsOf(memberSN) + "}");
    }

    private static String ok(String result) {
        return "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":" + result + "}";
    }

    private static String error(int code, String text, String detail) {
        return "{\"errorCode\":" + code + ",\"errorText\":\"" + text + "\",\"errorDetail\":\"" + detail + "\"}";
    }
}

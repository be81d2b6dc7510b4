// Stand-in for the Nexon membership routes of the sign-in server (Nexon SN lookups, encrypted member token, joined games, member status): part of PlatformServer.
package com.callalin.stubs.server;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each membership id (or Naver channel token, or TPA token) gets one Nexon SN, the same each time;
 * a lookup without its credential is refused. A signed-in user (npsn) gets an encrypted token for
 * the membership's pages and its list of joined games (none). The member status is found until the
 * membership's withdrawal page has withdrawn the member (a test's call, as that page is the
 * membership's own).
 */
public class NexonMembershipRoutes {
    /** The server's code for a member the membership no longer has. */
    public static final int ERROR_NO_MEMBER = 20001;

    private static final Pattern USER_ID = Pattern.compile("\"userID\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern PASSWD = Pattern.compile("\"passwd\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern MEM_TYPE = Pattern.compile("\"memType\"\\s*:\\s*(-?\\d+)");
    private static final Pattern MEM_ID = Pattern.compile("\"memID\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern TPA_TOKEN = Pattern.compile("\"tpaToken\"\\s*:\\s*\"([^\"]*)\"");

    private final Map<String, Long> nexonSNs = new ConcurrentHashMap<>();
    private final AtomicLong snSequence = new AtomicLong(500_000_000L);
    private final Set<Long> withdrawn = ConcurrentHashMap.newKeySet();

    /** The Nexon SN the membership gives this member id (the same each time). */
    public long nexonSN(String memberKey) {
        return nexonSNs.computeIfAbsent(memberKey, key -> snSequence.incrementAndGet());
    }

    /** The membership's withdrawal page has withdrawn the user (npsn). */
    public void withdraw(long npsn) {
        withdrawn.add(npsn);
    }

    static boolean isNpsnPath(String path) {
        return path.endsWith("/getJoinServiceListByNpsn.nx");
    }

    boolean isBoltRoute(String path) {
        return path.contains("/getNexonSNBy") || path.endsWith("/getEncryptTokenByNexonSN.nx")
                || isNpsnPath(path) || path.endsWith("/getNexonUserStatus.nx");
    }

    String boltReply(String path, String body, long npsn) {
        if (path.endsWith("/getNexonSNByNXKLogin.nx")) {
            String id = group(USER_ID, body);
            return id.isEmpty() || group(PASSWD, body).isEmpty() ? noCredential()
                    : ok("{\"nexonSN\":" + nexonSN("1:" + id) + "}");
        }
        if (path.endsWith("/getNexonSNByMembershipId.nx")) {
            String id = group(MEM_ID, body);
            return id.isEmpty() ? noCredential()
                    : ok("{\"nexonSN\":\"" + nexonSN(group(MEM_TYPE, body) + ":" + id) + "\"}");
        }
        if (path.endsWith("/getNexonSNByNaverCh.nx")) {
            String token = group(PASSWD, body);
            return token.isEmpty() ? noCredential() : ok("{\"nexonSN\":\"" + nexonSN("naverch:" + token) + "\"}");
        }
        if (path.endsWith("/getNexonSNByTPA.nx")) {
            String token = group(TPA_TOKEN, body);
            return token.isEmpty() ? noCredential() : ok("{\"nexonSN\":" + nexonSN("tpa:" + token) + "}");
        }
        if (npsn == 0) {
            return error(PlatformServer.ERROR_INVALID_AUTH, "Invalid auth.", "No signed-in user.");
        }
        if (path.endsWith("/getEncryptTokenByNexonSN.nx")) {
            return ok("{\"encrypt\":\"enc-" + npsn + "\"}");
        }
        if (isNpsnPath(path)) {
            return ok("{\"mobileList\":[],\"pcList\":[]}");
        }
        return withdrawn.contains(npsn) ? error(ERROR_NO_MEMBER, "No member.", "The member has withdrawn.") : ok("{}");
    }

    private static String noCredential() {
        return error(PlatformServer.ERROR_INVALID_ARGS, "Invalid arguments.", "The lookup needs a member id and its credential.");
    }

    private static String group(Pattern pattern, String body) {
        Matcher matcher = pattern.matcher(body);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static String ok(String result) {
        return "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":" + result + "}";
    }

    private static String error(int code, String text, String detail) {
        return "{\"errorCode\":" + code + ",\"errorText\":\"" + text + "\",\"errorDetail\":\"" + detail + "\"}";
    }
}

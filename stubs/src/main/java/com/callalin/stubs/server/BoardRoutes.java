// Stand-in for the banner, batch notice, community, boara and page hosts: the board routes of PlatformServer.
package com.callalin.stubs.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the banners of each group and counts their clicks, says whether a batch notice exists,
 * answers the community (one community per server, its home, a board's threads) and its unread
 * alarm count, and serves a small HTML page for each web page the SDK opens (notice,
 * FAQ, help center, today, batch notice, the community's tabs) and the consent popups. A community
 * error or maintenance set by a test comes back as the community server sends errors: HTTP 400
 * with errorCode, errorText and errorDetail.
 */
public class BoardRoutes {
    /** The community server's code for a community under maintenance (the app's COMMUNITY_MAINTENANCE). */
    public static final int ERROR_COMMUNITY_MAINTENANCE = 91402;

    private static final Pattern GROUP_CODE = Pattern.compile("\"groupCode\"\\s*:\\s*(-?\\d+)");
    private static final Pattern BANNER_SN = Pattern.compile("\"bannerSN\"\\s*:\\s*(-?\\d+)");
    private static final List<String> PAGES = List.of("/notice", "/faq", "/probability", "/cc", "/today", "/ingame",
            "/batch-notice", "/sdk/");
    private static final Pattern IS_AGREED = Pattern.compile("\"is_agreed\"\\s*:\\s*true");

    private final Map<Integer, String> banners = new ConcurrentHashMap<>();
    private final Map<Integer, AtomicInteger> bannerClicks = new ConcurrentHashMap<>();
    private final List<String> communityRequests = new CopyOnWriteArrayList<>();
    /** The answer given to each placement's consent popup (agreement_status and agreed_at). */
    private final Map<String, String> consents = new ConcurrentHashMap<>();
    private volatile boolean batchNotice;
    private volatile int newRecordNum;
    private volatile String communityError;
    private volatile String communityHomeJson =
            "{\"communityId\":1,\"communityHomeType\":\"TYPE1\",\"place1\":{\"banners\":[],\"threads\":[],\"isRolling\":false},"
                    + "\"place2\":{\"banners\":[],\"threads\":[],\"isRolling\":false},\"place3\":{\"banners\":[],\"threads\":[],\"isRolling\":false}}";

    /** Sets the banners of a group: a JSON array of banners as the app reads them (sn, imgURL, landType ...). */
    public void putBanners(int groupCode, String bannerArrayJson) {
        banners.put(groupCode, bannerArrayJson);
    }

    /** How many clicks the banner sn got. */
    public int bannerClicks(int sn) {
        AtomicInteger clicks = bannerClicks.get(sn);
        return clicks == null ? 0 : clicks.get();
    }

    public void setBatchNotice(boolean exists) {
        batchNotice = exists;
    }

    public void setNewRecordNum(int count) {
        newRecordNum = count;
    }

    /** The community's home (communityHomeType, place1..3) as the app reads it. */
    public void setCommunityHome(String communityHomeJson) {
        this.communityHomeJson = communityHomeJson;
    }

    /** Makes the community answer with this error code (0 for none). */
    public void setCommunityError(int errorCode, String errorDetail) {
        communityError = errorCode == 0 ? null
                : "{\"errorCode\":" + errorCode + ",\"errorText\":\"community error " + errorCode + "\",\"errorDetail\":"
                + quote(errorDetail) + "}";
    }

    /** The community paths requested so far, with their query. */
    public List<String> communityRequests() {
        return communityRequests;
    }

    boolean isBoltRoute(String path) {
        return path.endsWith("/getBannerList.nx") || path.endsWith("/incrBannerClickCount.nx") || path.endsWith("/existBatchNotice.nx");
    }

    String boltReply(String path, String body) {
        if (path.endsWith("/getBannerList.nx")) {
            return ok("{\"bannerList\":" + banners.getOrDefault(number(GROUP_CODE, body), "[]") + "}");
        }
        if (path.endsWith("/incrBannerClickCount.nx")) {
            bannerClicks.computeIfAbsent(number(BANNER_SN, body), sn -> new AtomicInteger()).incrementAndGet();
            return ok("{}");
        }
        return ok("{\"isExist\":" + batchNotice + "}");
    }

    boolean handles(String path) {
        if (path.startsWith("/api/v1/") || path.startsWith("/senders/")) {
            return true;
        }
        for (String page : PAGES) {
            // The push server's paths live under "/sdk/" too; they are not pages.
            if (path.startsWith(page) && !path.startsWith("/sdk/push/")) {
                return true;
            }
        }
        return false;
    }

    StampRoutes.Reply handle(String path, String query) {
        if (path.startsWith("/senders/")) {
            return new StampRoutes.Reply(200, "{\"newRecordNum\":" + newRecordNum + "}");
        }
        if (path.startsWith("/api/v1/")) {
            communityRequests.add(query == null ? path : path + "?" + query);
            if (communityError != null) {
                return new StampRoutes.Reply(400, communityError);
            }
            if (path.endsWith("/threads")) {
                return new StampRoutes.Reply(200, "{\"threads\":[],\"totalElements\":0,\"totalPages\":0,\"numberOfElements\":0,\"boardTitle\":\"Board\"}");
            }
            return new StampRoutes.Reply(200, "{\"communityId\":1,\"userTitle\":\"Community\",\"languageCode\":\"en\",\"countryCodes\":[\"KR\"],"
                    + "\"alias\":\"forum\",\"communityHome\":" + communityHomeJson + ",\"regionChangeList\":[]}");
        }
        return new StampRoutes.Reply(200, "<html><body><h1>" + path + "</h1></body></html>");
    }

    /**
     * The consent popup of a placement (its texts, with the answer once given) and its agreement:
     * a POST records the answer the popup sends (status 1 agreed, 2 declined), a GET reads it.
     */
    String consent(String method, String path, String body) {
        String placement = path.replaceAll(".*/placement/([^/]+).*", "$1");
        if ("POST".equals(method)) {
            consents.put(placement, "\"agreement_status\":" + (IS_AGREED.matcher(body).find() ? 1 : 2)
                    + ",\"agreed_at\":\"" + java.time.Instant.now() + "\"");
        }
        String answer = consents.getOrDefault(placement, "\"agreement_status\":0");
        return ok(path.endsWith("/agreement") ? "{" + answer + "}" : "{\"id\":\"1\",\"placement_code\":\"" + placement
                + "\",\"button_type\":\"2\",\"contents_info\":{\"language\":\"en\",\"title\":\"Consent\",\"contents\":\"May we?\","
                + "\"single_button_name\":\"OK\",\"confirm_button_name\":\"Agree\",\"cancel_button_name\":\"Decline\"}," + answer + "}");
    }

    private static String ok(String result) {
        return "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":" + result + "}";
    }

    private static int number(Pattern pattern, String body) {
        Matcher matcher = pattern.matcher(body);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

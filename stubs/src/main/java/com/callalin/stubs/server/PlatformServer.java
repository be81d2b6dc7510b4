// Stand-in for the platform's servers (Bolt, Bolt v2, sdk api and the other hosts the config names): one plain HTTP server on localhost,
// and the same routes over HTTPS for the analytics region host (the run's hosts file points its name here, the run's trust store holds its key).
package com.callalin.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers each path the code's requests use with the plainest reply that lets the code run, made
 * from the request. Bolt requests (paths ending in ".nx" and the Bolt v2 "/toy/sdk/" paths) come
 * with an encrypted body and an encrypted "npparams" header keyed by the "npsn" header; their
 * replies are encrypted the same way, with the BoltCipher the caller gives (the app's own). The
 * server keeps one token per npsn: createNPToken issues a new one, and a request that carries a
 * token marked expired is answered with the token-expired code.
 */
public class PlatformServer {

    /** Crypto types as the app numbers them. */
    public static final int CRYPTO_NONE = 0;
    public static final int CRYPTO_COMMON = 1;
    public static final int CRYPTO_NPSN = 2;

    /** Error codes the app reads from Bolt replies. */
    public static final int ERROR_INVALID_AUTH = 2001;
    public static final int ERROR_TOKEN_EXPIRED = 2002;

    /** The app's Bolt encryption, given by the caller. */
    public interface BoltCipher {
        byte[] encrypt(byte[] data, int cryptoType, long npsn);

        byte[] decrypt(byte[] data, int cryptoType, long npsn);
    }

    private static final Pattern NP_TOKEN = Pattern.compile("\"npToken\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern MCC = Pattern.compile("\"mcc\"\\s*:\\s*\"?(\\d+)");

    /** The analytics region host's name, which the run's hosts file points at this machine. */
    private static final String ANALYTICS_HOST = "analytics.platform.example";

    private final HttpServer server;
    private final HttpsServer secureServer;
    /** Each request is answered on its own thread, so none waits on another. */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final BoltCipher cipher;
    private final Map<Long, String> currentTokens = new ConcurrentHashMap<>();
    private final Set<String> expiredTokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger tokenSequence = new AtomicInteger();
    private final List<String> requestedPaths = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<byte[]>> receivedBodies = new ConcurrentHashMap<>();
    private final AtomicInteger screenshotSequence = new AtomicInteger();
    /** The stamp (store), cart and coupon routes. */
    public final StampRoutes stamp = new StampRoutes(this::userOfToken);
    /** Members whose withdrawal is in progress, and their recovery. */
    public final AuthRoutes auth = new AuthRoutes();
    public final AuthExtraRoutes authExtra = new AuthExtraRoutes(this);
    /** The banner, batch notice, community and page routes. */
    public final BoardRoutes board = new BoardRoutes();
    public final PlateRoutes plate = new PlateRoutes();
    /** The service-enter and maintenance routes. */
    public final ServiceRoutes service = new ServiceRoutes();
    /** The sdk api's key route and the cart server's key check. */
    public final CartRoutes cart = new CartRoutes();
    /** The Nexon membership routes (Nexon SN, member token, joined games, member status). */
    public final NexonMembershipRoutes nexon = new NexonMembershipRoutes();
    private static final Pattern FLAG = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(true|false)");
    private static final Pattern NP_TOKEN_VALUE = Pattern.compile("\"?npToken\"?\\s*[=:]\\s*\"?([^&\",}]+)");
    private static final Pattern PUSH_TOKEN_VALUE = Pattern.compile("\"?pushToken\"?\\s*[=:]\\s*\"?([^&\",}]+)");
    /** Each user's push policies (ad and night) and game policies, by npsn. */
    private final Map<Long, Map<String, Boolean>> pushPolicies = new ConcurrentHashMap<>();
    private final Map<Long, Map<String, Boolean>> gamePolicies = new ConcurrentHashMap<>();

    private PlatformServer(BoltCipher cipher) throws IOException {
        this.cipher = cipher;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secureServer.createContext("/", this::handle);
        secureServer.setExecutor(executor);
        secureServer.start();
    }

    /** TLS with the build's key, which the run's trust store (javax.net.ssl.trustStore) holds. */
    static SSLContext tls() throws IOException {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            // The JDK's TLS reads its key exchange groups once, at its first engine: made now, before
            // Robolectric puts Conscrypt (which lacks some of them) first among the providers.
            tls.createSSLEngine();
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static PlatformServer start(BoltCipher cipher) throws IOException {
        return new PlatformServer(cipher);
    }

    /** The base URL every server type of the config points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The analytics region host (push logs and the data SDK's batches): the same routes over HTTPS. */
    public String secureUrl() {
        return "https://" + ANALYTICS_HOST + ":" + secureServer.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        secureServer.stop(0);
        executor.shutdown();
    }

    /** The paths received so far, in order. */
    public List<String> requestedPaths() {
        return requestedPaths;
    }

    /**
     * Serves body at path (GET, with "Range: bytes=N-" answered by the rest from N). Paths under
     * /game-info/ and /cdn/ that hold no file answer 404, as a CDN does.
     */
    public void putFile(String path, byte[] body) {
        files.put(path, body);
    }

    /**
     * The game's marketing settings that getEventKeys answers with (event keys per sink, which
     * sinks are on, the Adjust app token): none until the game's side sets them.
     */
    private volatile String eventKeys = "{\"eventKeys\":[]}";

    public void setEventKeys(String eventKeysResultJson) {
        eventKeys = eventKeysResultJson;
    }

    /** The bodies received on a path that is not Bolt's (log batches, uploads, sdk api calls), in order. */
    public List<byte[]> received(String path) {
        return receivedBodies.getOrDefault(path, List.of());
    }

    /** Issues a new token for the user, as a sign-in does, and makes it the current one. */
    public String issueToken(long npsn) {
        String token = "token-" + npsn + "-" + tokenSequence.incrementAndGet();
        currentTokens.put(npsn, token);
        return token;
    }

    /** Marks the user's current token expired, as time would. */
    public void expireToken(long npsn) {
        String token = currentTokens.get(npsn);
        if (token != null) {
            expiredTokens.add(token);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requestedPaths.add(path);
        byte[] body = readAll(exchange.getRequestBody());
        try {
            StampRoutes.Reply cartReply = cart.handle(path, exchange.getRequestHeaders().getFirst("x-api-key"),
                    currentTokens.containsKey(parseLong(exchange.getRequestHeaders().getFirst("guid"))));
            StampRoutes.Reply stampReply = cartReply == null && path.startsWith("/v1/")
                    ? stamp.handle(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8))
                    : null;
            if (files.containsKey(path) || path.startsWith("/game-info/") || path.startsWith("/cdn/")) {
                handleFile(exchange, path);
            } else if (path.endsWith(".nx") || path.startsWith("/toy/sdk/")) {
                handleBolt(exchange, path, body);
            } else if (path.startsWith(CLOUD_SAVE_PATH)) {
                handleCloudSave(exchange, path, body);
            } else if (path.startsWith(TRUSTED_DEVICE_PATH)) {
                StampRoutes.Reply trusted = trustedDeviceReply(exchange.getRequestHeaders().getFirst("auth-token"),
                        exchange.getRequestHeaders().getFirst("uuid"));
                reply(exchange, trusted.status, trusted.body.getBytes(StandardCharsets.UTF_8));
            } else if (cartReply != null) {
                reply(exchange, cartReply.status, cartReply.body.getBytes(StandardCharsets.UTF_8));
            } else if (stampReply != null) {
                reply(exchange, stampReply.status, stampReply.body.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sdk/push/policy")) {
                StampRoutes.Reply policy = pushPolicy(exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(),
                        new String(body, StandardCharsets.UTF_8));
                reply(exchange, policy.status, policy.body.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(PlateRoutes.PATH)) {
                reply(exchange, 200, plate.reply(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/consent-popup/")) {
                reply(exchange, 200, board.consent(exchange.getRequestMethod(), path, new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sdk/push/token")) {
                StampRoutes.Reply registered = registerPushToken(exchange.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8));
                reply(exchange, registered.status, registered.body.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(UPLOAD_PATH)) {
                reply(exchange, 200, customerCenterUpload(body).getBytes(StandardCharsets.UTF_8));
            } else if (board.handles(path)) {
                StampRoutes.Reply boardReply = board.handle(path, exchange.getRequestURI().getRawQuery());
                reply(exchange, boardReply.status, boardReply.body.getBytes(StandardCharsets.UTF_8));
            } else {
                receivedBodies.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(body);
                reply(exchange, 200, plainReply(path, new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, ("{\"errorCode\":10019,\"errorText\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The push server's policy path, for the user its npToken (query or body) names: a POST stores
     * the "push" (ad "1", night "2") and "kind" (the game's) flags it carries, a GET answers the
     * stored ones; ad and night start off. A token of no signed-in user answers HTTP 400 with the
     * error, as the push server sends errors.
     */
    private StampRoutes.Reply pushPolicy(String method, String query, String body) {
        Matcher npToken = NP_TOKEN_VALUE.matcher(values(query, body));
        Long npsn = npToken.find() ? userOfToken(npToken.group(1)) : null;
        if (npsn == null) {
            return new StampRoutes.Reply(400, error(ERROR_INVALID_AUTH, "Invalid auth.", "No signed-in user for this token."));
        }
        Map<String, Boolean> push = pushPolicies.computeIfAbsent(npsn, key -> new ConcurrentHashMap<>(Map.of("1", false, "2", false)));
        Map<String, Boolean> kind = gamePolicies.computeIfAbsent(npsn, key -> new ConcurrentHashMap<>());
        if ("POST".equals(method)) {
            storeFlags(body, "push", push);
            storeFlags(body, "kind", kind);
            return new StampRoutes.Reply(200, "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\"}");
        }
        return new StampRoutes.Reply(200, "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"push\":{\"policies\":" + policiesJson(push)
                + "},\"kind\":{\"policies\":" + policiesJson(kind) + "}}");
    }

    /** The push server's request values, sent as query or body values (form or JSON), as one text. */
    private static String values(String query, String body) {
        return (query == null ? "" : java.net.URLDecoder.decode(query, StandardCharsets.UTF_8)) + "&" + body;
    }

    private static void storeFlags(String body, String group, Map<String, Boolean> into) {
        Matcher groupMatch = Pattern.compile("\"" + group + "\"\\s*:\\s*\\{([^}]*)\\}").matcher(body);
        if (groupMatch.find()) {
            Matcher flag = FLAG.matcher(groupMatch.group(1));
            while (flag.find()) {
                into.put(flag.group(1), Boolean.parseBoolean(flag.group(2)));
            }
        }
    }

    private static String policiesJson(Map<String, Boolean> policies) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Boolean> policy : policies.entrySet()) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append('"').append(policy.getKey()).append("\":{\"name\":\"").append(policy.getKey())
                    .append("\",\"enable\":").append(policy.getValue()).append(",\"category\":{\"categoryId\":\"\",\"title\":\"\"}}");
        }
        return json.append('}').toString();
    }

    /** The push token each user (npsn) registered, by the npToken the registration carries. */
    private final Map<Long, String> pushTokens = new ConcurrentHashMap<>();

    public String pushToken(long npsn) {
        return pushTokens.get(npsn);
    }

    /**
     * A device's push token, sent as query or body values; kept for the user its npToken names. A
     * refusal answers HTTP 400 with the error, as the push server sends errors.
     */
    private StampRoutes.Reply registerPushToken(String query, String body) {
        String values = values(query, body);
        Matcher token = PUSH_TOKEN_VALUE.matcher(values);
        Matcher npToken = NP_TOKEN_VALUE.matcher(values);
        if (!token.find()) {
            return new StampRoutes.Reply(400, error(ERROR_INVALID_ARGS, "Invalid arguments.", "No push token."));
        }
        Long npsn = npToken.find() ? userOfToken(npToken.group(1)) : null;
        if (npsn != null) {
            pushTokens.put(npsn, token.group(1));
        }
        return new StampRoutes.Reply(200, "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\"}");
    }

    /**
     * The customer center's file upload, on its web host (the page's host, with no port: a run
     * reaches the stand-in there by naming the host and making this server the JVM's HTTP proxy,
     * http.proxyHost and http.proxyPort).
     */
    private static final String UPLOAD_PATH = "/Common/FileUploadPost";
    private static final Pattern UPLOAD_FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    /** The files uploaded to the customer center, by the id the upload answered. */
    private final Map<Integer, byte[]> customerCenterFiles = new ConcurrentHashMap<>();

    public Map<Integer, byte[]> customerCenterFiles() {
        return customerCenterFiles;
    }

    /** Keeps the multipart body's file and answers its id, size and name, as the page reads them. */
    private String customerCenterUpload(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Matcher name = UPLOAD_FILE_NAME.matcher(text);
        int start = text.indexOf("\r\n\r\n");
        int end = text.lastIndexOf("\r\n--");
        if (!name.find() || start < 0 || end < start + 4) {
            return error(ERROR_INVALID_ARGS, "Invalid arguments.", "No file in the upload.");
        }
        byte[] file = java.util.Arrays.copyOfRange(body, start + 4, end);
        int id = customerCenterFiles.size() + 1;
        customerCenterFiles.put(id, file);
        return "{\"File\":{\"ID\":" + id + ",\"Size\":" + file.length + ",\"Name\":"
                + org.json.JSONObject.quote(java.net.URLDecoder.decode(name.group(1), StandardCharsets.UTF_8)) + "}}";
    }

    private static final Pattern GID = Pattern.compile("\"gid\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern SCREENSHOT_ID = Pattern.compile("\"screenshot_id\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern SCREENSHOT_USER_ID = Pattern.compile("\"user_id\"\\s*:\\s*\"([^\"]*)\"");

    /**
     * Replies of the log host (time sync, country; log batches are kept and answered empty), the
     * screenshot prepare and commit of the sdk api (the presigned URL points back here) and the
     * plain success reply for the rest.
     */
    private String plainReply(String path, String body) {
        if (path.endsWith("/timesync")) {
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.US).format(new java.util.Date());
            return "{\"nxlogFlag\":true,\"syncedTime\":\"" + now + "\",\"ipAddress\":\"127.0.0.1\"}";
        }
        if (path.endsWith("/country")) {
            return "{\"countryCode\":\"KR\"}";
        }
        if (path.endsWith("/screenshots/sdk/prepare")) {
            String id = "shot-" + screenshotSequence.incrementAndGet();
            return ok("{\"presigned_url\":\"" + url() + "/screenshot-upload/" + id + "\",\"screenshot_id\":\"" + id
                    + "\",\"image_url\":\"" + url() + "/screenshots/" + id + "\",\"user_id\":\"" + currentUserId()
                    + "\",\"platform_type\":\"toy\"}");
        }
        if (path.endsWith("/screenshots/sdk/commit")) {
            return ok("{\"gid\":\"" + group(GID, body) + "\",\"user_id\":\"" + group(SCREENSHOT_USER_ID, body)
                    + "\",\"screenshot_id\":\"" + group(SCREENSHOT_ID, body) + "\"}");
        }
        return "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\"}";
    }

    private static String group(Pattern pattern, String body) {
        Matcher matcher = pattern.matcher(body);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** The npsn of the user who holds the newest token, or "" before any sign-in. */
    private String currentUserId() {
        String userId = "";
        int newest = 0;
        for (Map.Entry<Long, String> entry : currentTokens.entrySet()) {
            int sequence = Integer.parseInt(entry.getValue().substring(entry.getValue().lastIndexOf('-') + 1));
            if (sequence > newest) {
                newest = sequence;
                userId = String.valueOf(entry.getKey());
            }
        }
        return userId;
    }

    private void handleBolt(HttpExchange exchange, String path, byte[] body) throws IOException {
        int requestCrypto = requestCryptoType(path);
        int responseCrypto = responseCryptoType(path);
        long npsn = parseLong(exchange.getRequestHeaders().getFirst("npsn"));
        String npParams = decryptText(hexToBytes(exchange.getRequestHeaders().getFirst("npparams")), requestCrypto, npsn);
        String plainBody = decryptText(body, requestCrypto, npsn);

        String json;
        Matcher token = NP_TOKEN.matcher(npParams);
        String npToken = token.find() ? token.group(1) : "";
        if (path.endsWith("/createNPToken.nx")) {
            json = npsn == 0
                    ? error(ERROR_INVALID_AUTH, "Invalid auth.", "createNPToken needs a signed-in user (npsn).")
                    : "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{\"npToken\":\"" + issueToken(npsn) + "\"}}";
        } else if (!npToken.isEmpty() && expiredTokens.contains(npToken)) {
            json = error(ERROR_TOKEN_EXPIRED, "Token expired.", "The npToken of npsn " + npsn + " has expired.");
        } else if (path.endsWith("/getCountry.nx")) {
            String country = countryOfMcc(plainBody, exchange.getRequestHeaders().getFirst("acceptCountry"));
            json = "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{\"country\":\"" + country
                    + "\",\"countryCode\":" + countryNumber(country) + "}}";
        } else if (path.endsWith("/enterToy.nx")) {
            String country = countryOfMcc(plainBody, exchange.getRequestHeaders().getFirst("acceptCountry"));
            json = service.enterToy(country);
        } else if (path.endsWith("/checkMaintenance.nx")) {
            json = service.checkMaintenance(exchange.getRequestHeaders().getFirst("x-game-server-code"));
        } else if (path.endsWith("/getEventKeys")) {
            json = ok(eventKeys);
        } else if (board.isBoltRoute(path)) {
            json = board.boltReply(path, plainBody);
        } else if (nexon.isBoltRoute(path)) {
            json = nexon.boltReply(path, plainBody, npsn);
        } else if (authExtra.isBoltRoute(path)) {
            json = authExtra.boltReply(path, plainBody, exchange.getRequestHeaders().getFirst("uuid"));
        } else {
            String accountJson = path.startsWith(GAMES_PATH) ? gamesReply(path, plainBody)
                    : path.contains("KakaoGuildChat") ? guildChatReply(path, plainBody)
                    : path.endsWith("MemIDtoNPSN.nx") || path.endsWith("/getNPSNs.nx") ? snsLinkReply(path, plainBody, npsn)
                    : accountReply(path, plainBody, npsn, npToken, exchange.getRequestHeaders().getFirst("uuid"));
            if (accountJson == null) {
                accountJson = policyReply(path, plainBody, npsn, npToken);
            }
            json = accountJson != null ? accountJson : "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{}}";
        }
        reply(exchange, 200, cipher.encrypt(json.getBytes(StandardCharsets.UTF_8), responseCrypto, npsn));
    }

    private void handleFile(HttpExchange exchange, String path) throws IOException {
        byte[] body = files.get(path);
        if (body == null) {
            reply(exchange, 404, new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher from = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (from != null && from.find()) {
            int start = Integer.parseInt(from.group(1));
            if (start >= body.length && body.length > 0) {
                reply(exchange, 416, new byte[0]);
                return;
            }
            byte[] rest = java.util.Arrays.copyOfRange(body, Math.min(start, body.length), body.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
            reply(exchange, start == 0 ? 200 : 206, rest);
            return;
        }
        reply(exchange, 200, body);
    }

    /** The crypto type each request class of the app sends with; COMMON for the others. */
    private static int requestCryptoType(String path) {
        if (path.endsWith("/createNPToken.nx") || isNpsnAccountPath(path)) {
            return CRYPTO_NPSN;
        }
        return CRYPTO_COMMON;
    }

    /** The crypto type each response class of the app reads with; COMMON for the others. */
    private static int responseCryptoType(String path) {
        if (path.endsWith("/createNPToken.nx") || isNpsnAccountPath(path)) {
            return CRYPTO_NPSN;
        }
        if (path.endsWith("/enterToy.nx")) {
            return CRYPTO_NONE;
        }
        return CRYPTO_COMMON;
    }

    private static String error(int code, String text, String detail) {
        return "{\"errorCode\":" + code + ",\"errorText\":\"" + text + "\",\"errorDetail\":\"" + detail + "\"}";
    }

    /** The country of the mobile country code in the body, else the country the app accepts. */
    private static String countryOfMcc(String body, String acceptCountry) {
        Matcher mcc = MCC.matcher(body);
        if (mcc.find()) {
            int code = Integer.parseInt(mcc.group(1));
            if (code == 450) {
                return "KR";
            }
            if (code == 440 || code == 441) {
                return "JP";
            }
            if (code >= 310 && code <= 316) {
                return "US";
            }
        }
        return acceptCountry == null || acceptCountry.isEmpty() ? "US" : acceptCountry.toUpperCase();
    }

    private static int countryNumber(String country) {
        switch (country) {
            case "KR":
                return 410;
            case "JP":
                return 392;
            default:
                return 840;
        }
    }

    private String decryptText(byte[] data, int cryptoType, long npsn) {
        if (data == null || data.length == 0) {
            return "";
        }
        byte[] plain = cipher.decrypt(data, cryptoType, npsn);
        return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    // ---------------------------------------------------------------------------------------------
    // Accounts: sign-in (guest and id/password), user info, logout, deletion, terms, guest backup
    // ---------------------------------------------------------------------------------------------

    /** Error code of a sign-in without id or password (the app's INVALID_ARGS). */
    public static final int ERROR_INVALID_ARGS = 10005;
    private static final int MEM_TYPE_GUEST = 9999;
    private static final Pattern USER_ID = Pattern.compile("\"userID\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern PASSWD = Pattern.compile("\"passwd\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern MEM_TYPE = Pattern.compile("\"memType\"\\s*:\\s*(-?\\d+)");
    private static final Pattern MG_TOKEN = Pattern.compile("\"mgToken\"\\s*:\\s*\"([^\"]*)\"");

    private final AtomicInteger npsnSequence = new AtomicInteger(1000);
    /** npsn of each signed-up member, by "memType:userID" (guests have a fresh one each time). */
    private final Map<String, Long> members = new ConcurrentHashMap<>();
    private final Map<Long, String> memberNames = new ConcurrentHashMap<>();
    private final Map<Long, Integer> memberTypes = new ConcurrentHashMap<>();
    /** Guest backup codes and the guest each restores. */
    private final Map<String, Long> backupCodes = new ConcurrentHashMap<>();
    /**
     * The service's terms (a JSON array of terms as the app reads them: termID, title, optional,
     * type ...): the terms list and the sign-in reply carry every one with the user's answer (0 when
     * not yet answered, which the app asks the user to agree to). None unless a run sets them.
     */
    private volatile String terms = "[]";
    /** Each user's answers (isAgree) to the terms, by termID, as agreeTerms sent them. */
    private final Map<Long, Map<Integer, Integer>> termAnswers = new ConcurrentHashMap<>();
    /** Each user's sign-ins, newest first (memTypes, lastAccessDate, email), and whether the history is shown. */
    private final Map<Long, List<org.json.JSONObject>> loginHistories = new ConcurrentHashMap<>();
    /** The sign-ins made on each device (the uuid its requests carry), newest first. */
    private final Map<String, List<org.json.JSONObject>> deviceLoginHistories = new ConcurrentHashMap<>();
    private final Map<Long, Integer> loginHistoryExposures = new ConcurrentHashMap<>();

    public void setTerms(String termsJsonArray) {
        terms = termsJsonArray;
    }

    /** The user's answers to the terms (termID to isAgree), as agreed in the app. */
    public Map<Integer, Integer> termAnswers(long npsn) {
        return termAnswers.getOrDefault(npsn, Map.of());
    }

    /** The terms with the user's answers. */
    String termsOf(long npsn) {
        try {
            org.json.JSONArray all = new org.json.JSONArray(terms);
            org.json.JSONArray list = new org.json.JSONArray();
            Map<Integer, Integer> answers = termAnswers(npsn);
            for (int i = 0; i < all.length(); i++) {
                org.json.JSONObject term = new org.json.JSONObject(all.getJSONObject(i).toString());
                Integer answer = answers.get(term.optInt("termID"));
                list.put(term.put("isAgree", answer == null ? 0 : answer));
            }
            return list.toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void recordTermAnswers(long npsn, String body) {
        try {
            org.json.JSONArray sent = new org.json.JSONObject(body.isEmpty() ? "{}" : body).optJSONArray("terms");
            Map<Integer, Integer> answers = termAnswers.computeIfAbsent(npsn, key -> new ConcurrentHashMap<>());
            for (int i = 0; sent != null && i < sent.length(); i++) {
                answers.put(sent.getJSONObject(i).getInt("termID"), sent.getJSONObject(i).optInt("isAgree"));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isLoginHistoryPath(String path) {
        return path.endsWith("LoginHistory.nx") || path.endsWith("ExposureLoginHistory")
                || path.endsWith("/encryptForIdentityVerification.nx");
    }

    /** The signed-in user's sign-in history and its exposure, and the web token of the identity verification page. */
    private String loginHistoryReply(String path, String body, long npsn) {
        if (path.endsWith("/encryptForIdentityVerification.nx")) {
            return ok("{\"state\":\"" + java.util.UUID.randomUUID() + "\",\"webToken\":\"iv-" + npsn + "-"
                    + tokenSequence.incrementAndGet() + "\"}");
        }
        if (path.endsWith("/updateExposureLoginHistory")) {
            Matcher exposure = Pattern.compile("\"exposure\"\\s*:\\s*(-?\\d+)").matcher(body);
            loginHistoryExposures.put(npsn, exposure.find() ? Integer.parseInt(exposure.group(1)) : 0);
            return ok("{}");
        }
        if (path.endsWith("/getExposureLoginHistory")) {
            return ok("{\"exposure\":" + loginHistoryExposures.getOrDefault(npsn, 0) + "}");
        }
        if (path.endsWith("/deleteLoginHistory.nx")) {
            loginHistories.remove(npsn);
            return ok("{}");
        }
        return historiesReply(loginHistories.get(npsn));
    }

    public static final int ERROR_LOGIN_HISTORY_NO_DATA = 92302;

    /** The histories, or the no-data code with no result where there are none. */
    private static String historiesReply(List<org.json.JSONObject> histories) {
        return histories == null || histories.isEmpty() ? error(ERROR_LOGIN_HISTORY_NO_DATA, "No login history.", "")
                : ok("{\"histories\":" + new org.json.JSONArray(histories) + "}");
    }

    /** The paths whose request and reply go with the user's (npsn) crypto. */
    private static boolean isNpsnAccountPath(String path) {
        return path.endsWith("/getUserInfo.nx") || path.endsWith("/logoutSVC.nx") || path.endsWith("/createMGToken.nx")
                || path.endsWith("/deleteAccount.nx") || path.endsWith("/agreeTerms.nx") || path.startsWith(GAMES_PATH)
                || path.contains("KakaoGuildChat") || path.endsWith("MemIDtoNPSN.nx") || path.endsWith("/getNPSNs.nx")
                || isNpsnPolicyPath(path) || NexonMembershipRoutes.isNpsnPath(path) || isLoginHistoryPath(path);
    }

    private String accountReply(String path, String body, long npsn, String npToken, String uuid) {
        if (path.endsWith("/signIn.nx")) {
            return signIn(body, false, uuid);
        }
        if (path.endsWith("/recoverUser.nx")) {
            Matcher idMatch = USER_ID.matcher(body);
            return auth.recover(idMatch.find() ? idMatch.group(1) : "") ? signIn(body, true, uuid)
                    : error(ERROR_INVALID_ARGS, "Invalid arguments.", "No withdrawal in progress for this user.");
        }
        if (path.endsWith("/getUserInfo.nx")) {
            if (npsn == 0 || !npToken.equals(currentTokens.get(npsn))) {
                return error(ERROR_INVALID_AUTH, "Invalid auth.", "No signed-in user for this token.");
            }
            return "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{\"npsn\":" + npsn
                    + ",\"guid\":\"" + npsn + "\",\"npsnString\":\"" + npsn + "\",\"npsnUserInfo\":{\"npsn\":" + npsn
                    + ",\"guid\":\"" + npsn + "\",\"memType\":" + memberTypes.getOrDefault(npsn, 0)
                    + ",\"name\":\"" + memberNames.getOrDefault(npsn, "") + "\"}}}";
        }
        if (isLoginHistoryPath(path)) {
            if (npsn == 0 || !npToken.equals(currentTokens.get(npsn))) {
                // With no one signed in (the login selector), the history is the sign-ins made on this device.
                return path.endsWith("/getLoginHistory.nx")
                        ? historiesReply(deviceLoginHistories.get(String.valueOf(uuid)))
                        : error(ERROR_INVALID_AUTH, "Invalid auth.", "No signed-in user for this token.");
            }
            return loginHistoryReply(path, body, npsn);
        }
        if (path.endsWith("/logoutSVC.nx")) {
            currentTokens.remove(npsn);
            return ok("{}");
        }
        if (path.endsWith("/deleteAccount.nx")) {
            currentTokens.remove(npsn);
            memberTypes.remove(npsn);
            members.values().remove(npsn);
            return ok("{}");
        }
        if (path.endsWith("/getTermsList.nx")) {
            return ok("{\"terms\":" + termsOf(npsn) + "}");
        }
        if (path.endsWith("/agreeTerms.nx")) {
            recordTermAnswers(npsn, body);
            return ok("{\"npToken\":\"" + issueToken(npsn) + "\"}");
        }
        if (path.endsWith("/createMGToken.nx")) {
            String code = "MG" + npsn + "X" + tokenSequence.incrementAndGet();
            backupCodes.put(code, npsn);
            return ok("{\"mgToken\":\"" + code + "\",\"expirationDate\":" + (System.currentTimeMillis() + 86_400_000L) + "}");
        }
        if (path.endsWith("/validateMGToken.nx") || path.endsWith("/migration.nx")) {
            Matcher code = MG_TOKEN.matcher(body);
            Long guest = code.find() ? backupCodes.get(code.group(1)) : null;
            if (guest == null) {
                return error(ERROR_INVALID_ARGS, "Invalid backup code.", "No guest has this backup code.");
            }
            if (path.endsWith("/validateMGToken.nx")) {
                return ok("{\"guid\":\"" + guest + "\"}");
            }
            backupCodes.values().remove(guest);
            return ok("{\"guid\":\"" + guest + "\",\"npToken\":\"" + issueToken(guest) + "\"}");
        }
        return null;
    }

    /** The npsn of the member a request names by memType and userID (0 for none). */
    long memberOf(String body) {
        Matcher typeMatch = MEM_TYPE.matcher(body);
        Matcher idMatch = USER_ID.matcher(body);
        return typeMatch.find() && idMatch.find() ? members.getOrDefault(typeMatch.group(1) + ":" + idMatch.group(1), 0L) : 0;
    }

    /**
     * A guest gets a new user each time; a member (memType and userID) gets the same user each
     * time, once a password is given (a recovery needs none); a member whose withdrawal is in
     * progress is held back. The reply carries the user's id, a new token and the terms with the
     * user's answers; the sign-in is kept in the user's and the device's (uuid) history.
     */
    String signIn(String body, boolean recovered, String uuid) {
        Matcher typeMatch = MEM_TYPE.matcher(body);
        int memType = typeMatch.find() ? Integer.parseInt(typeMatch.group(1)) : 0;
        Matcher idMatch = USER_ID.matcher(body);
        String userId = idMatch.find() ? idMatch.group(1) : "";
        long npsn;
        if (memType == MEM_TYPE_GUEST && userId.isEmpty()) {
            npsn = npsnSequence.incrementAndGet();
        } else {
            Matcher passwd = PASSWD.matcher(body);
            String password = passwd.find() ? passwd.group(1) : "";
            if (userId.isEmpty() || (memType != MEM_TYPE_GUEST && password.isEmpty() && !recovered)) {
                return error(ERROR_INVALID_ARGS, "Invalid arguments.", "The sign-in needs an id and a password.");
            }
            if (auth.isWithdrawing(userId)) {
                return error(AuthRoutes.ERROR_WITHDRAWAL_PROCESSING, "Withdrawal in progress.", "The user asked to withdraw.");
            }
            npsn = members.computeIfAbsent(memType + ":" + userId, key -> (long) npsnSequence.incrementAndGet());
            memberNames.put(npsn, userId);
        }
        memberTypes.put(npsn, memType);
        try {
            org.json.JSONObject history = new org.json.JSONObject()
                    .put("email", memType == MEM_TYPE_GUEST ? "" : userId)
                    .put("memTypes", new org.json.JSONArray().put(memType))
                    .put("lastAccessDate", java.time.Instant.now().toString());
            loginHistories.computeIfAbsent(npsn, key -> new CopyOnWriteArrayList<>()).add(0, history);
            deviceLoginHistories.computeIfAbsent(String.valueOf(uuid), key -> new CopyOnWriteArrayList<>()).add(0, history);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        // The user's NPA code (the code a QR code or the account page shows), made from the npsn.
        return ok("{\"guid\":\"" + npsn + "\",\"npSN\":" + npsn + ",\"npToken\":\"" + issueToken(npsn)
                + "\",\"umKey\":\"um-" + npsn + "\",\"memType\":" + memType + ",\"loginResultType\":0,\"npaCode\":\""
                + Long.toString(npsn, 36).toUpperCase() + "\",\"termsAgree\":" + termsOf(npsn) + "}");
    }

    private static String ok(String result) {
        return "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":" + result + "}";
    }

    // ---------------------------------------------------------------------------------------------
    // Games: cloud saves (sdk api, per signed-in user) and game meta info (Bolt v2 games paths)
    // ---------------------------------------------------------------------------------------------

    /** The sdk api's codes for a missing item and for an auth token it does not know. */
    public static final int ERROR_NOT_FOUND = 200404;
    public static final int ERROR_UNAUTHORIZED_AUTH_TOKEN = 205001;
    private static final String CLOUD_SAVE_PATH = "/user-meta/cloud-save/";
    private static final String GAMES_PATH = "/toy/sdk/games/";

    /** Each user's saves by file key, in the order they were first put. */
    private final Map<Long, Map<String, org.json.JSONObject>> cloudSaves = new ConcurrentHashMap<>();
    /** Meta infos by "npsn/worldId/characterId". */
    private final Map<String, org.json.JSONObject> metaInfos = new ConcurrentHashMap<>();

    /** The npsn whose current token this is, or null. */
    private Long userOfToken(String token) {
        Long npsn = null;
        for (Map.Entry<Long, String> entry : currentTokens.entrySet()) {
            if (entry.getValue().equals(token)) {
                npsn = entry.getKey();
            }
        }
        return npsn;
    }

    private void handleCloudSave(HttpExchange exchange, String path, byte[] body) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("auth-token");
        Long npsn = expiredTokens.contains(token) ? null : userOfToken(token);
        if (npsn == null) {
            reply(exchange, 401, error(ERROR_UNAUTHORIZED_AUTH_TOKEN, "Unauthorized.", "Unknown auth token.").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, org.json.JSONObject> saves = cloudSaves.computeIfAbsent(npsn, key -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
        String method = exchange.getRequestMethod();
        try {
            if (path.equals(CLOUD_SAVE_PATH + "meta/list")) {
                org.json.JSONArray list = new org.json.JSONArray();
                synchronized (saves) {
                    for (org.json.JSONObject save : saves.values()) {
                        org.json.JSONObject meta = new org.json.JSONObject(save.toString());
                        meta.remove("data");
                        list.put(meta);
                    }
                }
                reply(exchange, 200, ok("{\"meta_list\":" + list + "}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String fileKey = new String(hexToBytes(path.substring(CLOUD_SAVE_PATH.length())), StandardCharsets.UTF_8);
            org.json.JSONObject save = saves.get(fileKey);
            if ("PUT".equals(method)) {
                String now = java.time.Instant.now().toString();
                org.json.JSONObject stored = new org.json.JSONObject()
                        .put("guid", String.valueOf(npsn))
                        .put("file_key", fileKey)
                        .put("data", new org.json.JSONObject(new String(body, StandardCharsets.UTF_8)).optString("data"))
                        .put("created_at", save != null ? save.getString("created_at") : now)
                        .put("modified_at", now);
                saves.put(fileKey, stored);
                save = stored;
            } else if (save == null) {
                reply(exchange, 404, error(ERROR_NOT_FOUND, "Not found.", "No cloud save " + fileKey + ".").getBytes(StandardCharsets.UTF_8));
                return;
            } else if ("DELETE".equals(method)) {
                saves.remove(fileKey);
            }
            org.json.JSONObject result = new org.json.JSONObject(save.toString());
            if (!"GET".equals(method)) {
                result.remove("data");
            }
            reply(exchange, 200, ok(result.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            reply(exchange, 400, error(200002, "Invalid parameter.", e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String gamesReply(String path, String body) {
        try {
            org.json.JSONObject request = new org.json.JSONObject(body.isEmpty() ? "{}" : body);
            if (path.endsWith("/getMetaInfoListByNpsns")) {
                org.json.JSONArray npsns = request.optJSONArray("npsns");
                org.json.JSONArray list = new org.json.JSONArray();
                for (org.json.JSONObject meta : metaInfos.values()) {
                    for (int i = 0; npsns != null && i < npsns.length(); i++) {
                        if (npsns.getString(i).equals(meta.getString("npsn"))) {
                            list.put(meta);
                        }
                    }
                }
                return ok("{\"metaInfoList\":" + list + "}");
            }
            String key = request.optString("npsn") + "/" + request.optString("worldId") + "/" + request.optString("characterId");
            if (path.endsWith("/createMetaInfo")) {
                org.json.JSONObject meta = new org.json.JSONObject()
                        .put("npsn", request.optString("npsn"))
                        .put("worldId", request.optString("worldId"))
                        .put("characterId", request.optString("characterId"))
                        .put("meta", request.optJSONObject("meta") != null ? request.getJSONObject("meta") : new org.json.JSONObject());
                metaInfos.put(key, meta);
                return ok(meta.toString());
            }
            org.json.JSONObject meta = path.endsWith("/deleteMetaInfo") ? metaInfos.remove(key) : metaInfos.get(key);
            if (meta == null) {
                return error(ERROR_NOT_FOUND, "Not found.", "No meta info for " + key + ".");
            }
            return ok(meta.toString());
        } catch (org.json.JSONException e) {
            return error(ERROR_INVALID_ARGS, "Invalid arguments.", e.getMessage());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // SNS: member ids linked to users, and Kakao guild chats
    // ---------------------------------------------------------------------------------------------

    /** The user each SNS member id is linked to, by "memType:memID". */
    private final Map<String, Long> snsLinks = new ConcurrentHashMap<>();
    /** The players in each guild chat, by "gameWorldId/gameGuildId". */
    private final Map<String, Set<String>> guildChats = new ConcurrentHashMap<>();

    private String snsLinkReply(String path, String body, long npsn) {
        try {
            org.json.JSONObject request = new org.json.JSONObject(body.isEmpty() ? "{}" : body);
            String memType = request.optString("memType");
            if (path.endsWith("/linkMemIDtoNPSN.nx")) {
                if (request.optString("memID").isEmpty()) {
                    return error(ERROR_INVALID_ARGS, "Invalid arguments.", "No member id to link.");
                }
                snsLinks.put(memType + ":" + request.getString("memID"), npsn);
                return ok("{}");
            }
            if (path.endsWith("/unlinkMemIDtoNPSN.nx")) {
                snsLinks.entrySet().removeIf(link -> link.getKey().startsWith(memType + ":") && link.getValue() == npsn);
                return ok("{}");
            }
            // getNPSNs: the user of each member id, in the order asked, 0 for an id no user linked.
            org.json.JSONArray memIds = request.optJSONArray("memIDs");
            org.json.JSONArray npsns = new org.json.JSONArray();
            for (int i = 0; memIds != null && i < memIds.length(); i++) {
                npsns.put(snsLinks.getOrDefault(memType + ":" + memIds.getString(i), 0L));
            }
            return ok("{\"npSNs\":" + npsns + "}");
        } catch (org.json.JSONException e) {
            return error(ERROR_INVALID_ARGS, "Invalid arguments.", e.getMessage());
        }
    }

    private String guildChatReply(String path, String body) {
        try {
            org.json.JSONObject request = new org.json.JSONObject(body.isEmpty() ? "{}" : body);
            String chatKey = request.optString("gameWorldId") + "/" + request.optString("gameGuildId");
            if (request.optString("gameGuildId").isEmpty()) {
                return error(ERROR_INVALID_ARGS, "Invalid arguments.", "No guild id.");
            }
            if (path.endsWith("/createKakaoGuildChat.nx")) {
                Set<String> members = ConcurrentHashMap.newKeySet();
                members.add(request.optString("createdChatPlayerId"));
                return guildChats.putIfAbsent(chatKey, members) == null ? ok("{}")
                        : error(ERROR_INVALID_ARGS, "Already exists.", "The guild " + chatKey + " has a chat.");
            }
            Set<String> members = guildChats.get(chatKey);
            if (members == null) {
                return error(ERROR_NOT_FOUND, "Not found.", "The guild " + chatKey + " has no chat.");
            }
            if (path.endsWith("/joinKakaoGuildChat.nx")) {
                members.add(request.optString("joinChatPlayerId"));
                return ok("{}");
            }
            if (!members.contains(request.optString("playerId"))) {
                return error(ERROR_INVALID_ARGS, "Not a member.", "The player is not in the chat of " + chatKey + ".");
            }
            if (path.endsWith("/deleteKakaoGuildChat.nx")) {
                guildChats.remove(chatKey);
            } else if (path.endsWith("/leaveKakaoGuildChat.nx")) {
                members.remove(request.optString("playerId"));
            } else if (path.endsWith("/kickFromKakaoGuildChat.nx")) {
                if (!members.remove(request.optString("kickNpsn"))) {
                    return error(ERROR_NOT_FOUND, "Not found.", "The kicked player is not in the chat.");
                }
            }
            return ok("{}");
        } catch (org.json.JSONException e) {
            return error(ERROR_INVALID_ARGS, "Invalid arguments.", e.getMessage());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Policies and security: policy list (phone number / ad message, email, funds settlement, ad
    // push, night push, Open API), phone number and email records, funds settlement age
    // declaration, Open-API state, trusted devices
    // ---------------------------------------------------------------------------------------------

    /** Policy types as the app numbers them. */
    public static final int POLICY_PHONE_NUMBER = 1;
    public static final int POLICY_EMAIL = 2;
    public static final int POLICY_FUNDS_SETTLEMENT = 3;
    public static final int POLICY_AD_PUSH = 4;
    public static final int POLICY_NIGHT_PUSH = 5;
    public static final int POLICY_OPEN_API = 6;
    /** Policy status: 1 agreed (on), 2 disagreed (off). */
    private static final int POLICY_ON = 1;
    private static final int POLICY_OFF = 2;
    /** The age from which funds settlement needs no parent's consent. */
    public static final int FUNDS_SETTLEMENT_ADULT_AGE = 18;
    private static final int MAX_TRUSTED_DEVICES = 3;
    private static final String TRUSTED_DEVICE_PATH = "/use-case/trusted-device/";
    private static final Pattern BIRTH = Pattern.compile("\"birth\"\\s*:\\s*\"(\\d{4})(\\d{1,2})\"");
    private static final Pattern STATE = Pattern.compile("\"state\"\\s*:\\s*(\\d+)");

    /** Each user's policy statuses, by type; a user starts with every policy off. */
    private final Map<Long, Map<Integer, Integer>> policies = new ConcurrentHashMap<>();
    /** Each user's trusted devices (uuids). */
    private final Map<Long, Set<String>> trustedDevices = new ConcurrentHashMap<>();

    private static boolean isNpsnPolicyPath(String path) {
        return path.endsWith("/getPolicyList.nx") || path.endsWith("PhoneNumberPolicy.nx") || path.endsWith("EmailPolicy.nx")
                || path.endsWith("/putFundsSettlementPolicy.nx") || path.endsWith("NexonOpenApiPolicy.nx");
    }

    /** Registers the device as one of the user's trusted devices, as the settings page does. */
    public void registerTrustedDevice(long npsn, String uuid) {
        trustedDevices.computeIfAbsent(npsn, key -> ConcurrentHashMap.newKeySet()).add(uuid);
    }

    private Map<Integer, Integer> policiesOf(long npsn) {
        return policies.computeIfAbsent(npsn, key -> {
            Map<Integer, Integer> statuses = new ConcurrentHashMap<>();
            for (int type = POLICY_PHONE_NUMBER; type <= POLICY_OPEN_API; type++) {
                statuses.put(type, POLICY_OFF);
            }
            return statuses;
        });
    }

    private String policyJson(int type, int status) {
        return "{\"type\":" + type + ",\"title\":\"\",\"status\":" + status + ",\"termsList\":[],\"isAgreeToast\":0,\"isDisagreeToast\":0}";
    }

    private String policyReply(String path, String body, long npsn, String npToken) {
        if (!isNpsnPolicyPath(path)) {
            return null;
        }
        if (npsn == 0 || !npToken.equals(currentTokens.get(npsn))) {
            return error(ERROR_INVALID_AUTH, "Invalid auth.", "No signed-in user for this token.");
        }
        Map<Integer, Integer> statuses = policiesOf(npsn);
        if (path.endsWith("/getPolicyList.nx")) {
            StringBuilder list = new StringBuilder();
            for (Map.Entry<Integer, Integer> entry : new java.util.TreeMap<>(statuses).entrySet()) {
                list.append(list.length() == 0 ? "" : ",").append(policyJson(entry.getKey(), entry.getValue()));
            }
            return ok("{\"policyList\":[" + list + "]}");
        }
        if (path.endsWith("PhoneNumberPolicy.nx") || path.endsWith("EmailPolicy.nx")) {
            int type = path.endsWith("PhoneNumberPolicy.nx") ? POLICY_PHONE_NUMBER : POLICY_EMAIL;
            int status = path.contains("/put") ? POLICY_ON : path.contains("/delete") ? POLICY_OFF : statuses.get(type);
            statuses.put(type, status);
            return ok("{\"policy\":" + policyJson(type, status) + ",\"isSubscription\":" + (status == POLICY_ON ? 1 : 0) + "}");
        }
        if (path.endsWith("/putFundsSettlementPolicy.nx")) {
            Matcher birth = BIRTH.matcher(body);
            if (!birth.find()) {
                return error(ERROR_INVALID_ARGS, "Invalid arguments.", "The declaration needs a birth year and month.");
            }
            java.time.LocalDate today = java.time.LocalDate.now();
            int age = today.getYear() - Integer.parseInt(birth.group(1))
                    - (today.getMonthValue() < Integer.parseInt(birth.group(2)) ? 1 : 0);
            // 1: of age, the purchase goes on; 2: under age, a parent's consent is needed first.
            int isSubscription = age >= FUNDS_SETTLEMENT_ADULT_AGE ? 1 : 2;
            statuses.put(POLICY_FUNDS_SETTLEMENT, isSubscription == 1 ? POLICY_ON : POLICY_OFF);
            return ok("{\"policy\":" + policyJson(POLICY_FUNDS_SETTLEMENT, statuses.get(POLICY_FUNDS_SETTLEMENT))
                    + ",\"isSubscription\":" + isSubscription + "}");
        }
        if (path.endsWith("/setNexonOpenApiPolicy.nx")) {
            Matcher state = STATE.matcher(body);
            if (!state.find()) {
                return error(ERROR_INVALID_ARGS, "Invalid arguments.", "The Open-API policy needs a state.");
            }
            statuses.put(POLICY_OPEN_API, Integer.parseInt(state.group(1)));
        }
        return ok("{\"state\":" + statuses.get(POLICY_OPEN_API) + "}");
    }

    /**
     * The registration status of the device (uuid) among the trusted devices of the token's user;
     * an unknown token answers HTTP 401 with the error, as the sdk api sends errors.
     */
    private StampRoutes.Reply trustedDeviceReply(String authToken, String uuid) {
        Long npsn = userOfToken(authToken);
        if (npsn == null) {
            return new StampRoutes.Reply(401, error(ERROR_INVALID_AUTH, "Invalid auth.", "No signed-in user for this token."));
        }
        Set<String> devices = trustedDevices.getOrDefault(npsn, Set.of());
        int status;
        if (devices.contains(uuid)) {
            status = 1;
        } else if (devices.isEmpty()) {
            status = 2;
        } else {
            status = devices.size() >= MAX_TRUSTED_DEVICES ? 4 : 3;
        }
        return new StampRoutes.Reply(200, "{\"service\":\"trusted-device\",\"result\":{\"status\":" + status + ",\"current_device_count\":" + devices.size()
                + ",\"max_device_count\":" + MAX_TRUSTED_DEVICES + "}}");
    }
}

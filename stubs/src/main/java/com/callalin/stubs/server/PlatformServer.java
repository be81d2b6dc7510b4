// Stand-in for the platform's servers (Bolt, Bolt v2, sdk api and the other hosts the config names): one plain HTTP server on localhost.
package com.callalin.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    private final HttpServer server;
    private final BoltCipher cipher;
    private final Map<Long, String> currentTokens = new ConcurrentHashMap<>();
    private final Set<String> expiredTokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger tokenSequence = new AtomicInteger();
    private final List<String> requestedPaths = new CopyOnWriteArrayList<>();

    private PlatformServer(BoltCipher cipher) throws IOException {
        this.cipher = cipher;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PlatformServer start(BoltCipher cipher) throws IOException {
        return new PlatformServer(cipher);
    }

    /** The base URL every server type of the config points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The paths received so far, in order. */
    public List<String> requestedPaths() {
        return requestedPaths;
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
            if (path.endsWith(".nx") || path.startsWith("/toy/sdk/")) {
                handleBolt(exchange, path, body);
            } else {
                reply(exchange, 200, "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\"}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, ("{\"errorCode\":10019,\"errorText\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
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
            json = "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{\"country\":\"" + country
                    + "\",\"isPrivacyConsigned\":1,\"userArenaRegion\":0,\"enablePLexLogging\":false,\"enableForcePingLogging\":false}}";
        } else {
            json = "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{}}";
        }
        reply(exchange, 200, cipher.encrypt(json.getBytes(StandardCharsets.UTF_8), responseCrypto, npsn));
    }

    /** The crypto type each request class of the app sends with; COMMON for the others. */
    private static int requestCryptoType(String path) {
        if (path.endsWith("/createNPToken.nx")) {
            return CRYPTO_NPSN;
        }
        return CRYPTO_COMMON;
    }

    /** The crypto type each response class of the app reads with; COMMON for the others. */
    private static int responseCryptoType(String path) {
        if (path.endsWith("/createNPToken.nx")) {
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
}

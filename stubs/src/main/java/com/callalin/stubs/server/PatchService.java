// Stand-in for the patcher's (pub.bar) patch service: its API host, its CDN and its reports' log host, one HTTPS
// server on this machine's port 443. The run's hosts file points those names at 127.0.0.1 and its trust store holds
// this server's key (001_com's build makes both; surefire's argLine names them).
package com.callalin.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers from the builds a run releases for an app id and the files it puts (by group and path).
 * Each putFile makes a new patch version, whose data file lists every file with its size, MD5 and
 * group; the data file and the files are served under https://cdn.patch-service.example/{app id}/{patch version}/.
 * API (POST, a JSON body with market_game_id and curr_build_number): /patch/v1.1/version answers the
 * app's latest and minimum builds and its latest patch, or 400 with 90104 for a build above the
 * latest (or an app with none); /patch/v1.1/resource answers the files of the "nxpatch_eve" group,
 * 400 with 90106 when there are none.
 * CDN (GET): /{app}/{build}/version and /{app}/group (that answer in two parts, which the patcher
 * reads when the API fails), the patch data and files ("Range: bytes=N-" answered from N, 416 at
 * the end); anything else, such as the sdk_config the patcher asks for (no run sets one: the
 * patcher then keeps the config it has), answers 404 as a CDN does.
 * The log host takes each report posted to it.
 */
public class PatchService {
    private static final String API_HOST = "api.patch-service.example";
    private static final String CDN_HOST = "cdn.patch-service.example";
    private static final String EVE_GROUP = "nxpatch_eve";

    private static final Pattern APP_ID = Pattern.compile("\"market_game_id\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern BUILD = Pattern.compile("\"curr_build_number\"\\s*:\\s*\"?(\\d+)");

    private final HttpsServer server;
    /** Per app id: latest build version, latest build number, minimum build version, minimum build number. */
    private final Map<String, String[]> builds = new ConcurrentHashMap<>();
    /** Per app id: each patch version's files, group to path to bytes (version n at n - 1). */
    private final Map<String, List<Map<String, Map<String, byte[]>>>> patches = new ConcurrentHashMap<>();

    private PatchService() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        // The build's key, which the run's trust store (javax.net.ssl.trustStore) holds.
        server.setHttpsConfigurator(new HttpsConfigurator(PlatformServer.tls()));
        server.createContext("/", this::handle);
        server.start();
    }

    public static PatchService start() throws Exception {
        return new PatchService();
    }

    public void stop() {
        server.stop(0);
    }

    /** Releases the app's builds: the latest one and the oldest one that may still run. */
    public void release(String appId, String latestVersion, int latestNumber, String minVersion, int minNumber) {
        builds.put(appId, new String[] {latestVersion, String.valueOf(latestNumber), minVersion, String.valueOf(minNumber)});
    }

    /** Puts a file into the app's resources as a new patch version. */
    public synchronized void putFile(String appId, String group, String path, byte[] data) {
        List<Map<String, Map<String, byte[]>>> versions = patches.computeIfAbsent(appId, id -> new CopyOnWriteArrayList<>());
        Map<String, Map<String, byte[]>> next = new TreeMap<>();
        if (!versions.isEmpty()) {
            versions.get(versions.size() - 1).forEach((g, files) -> next.put(g, new TreeMap<>(files)));
        }
        next.computeIfAbsent(group, g -> new TreeMap<>()).put(path, data.clone());
        versions.add(next);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        if (host.equals(API_HOST)) {
            Matcher app = APP_ID.matcher(body);
            Matcher build = BUILD.matcher(body);
            String appId = app.find() ? app.group(1) : "";
            if (path.equals("/patch/v1.1/version")) {
                String[] released = builds.get(appId);
                boolean known = released != null && build.find()
                        && Integer.parseInt(build.group(1)) <= Integer.parseInt(released[1]);
                reply(exchange, known ? 200 : 400, known
                        ? "{" + buildsJson(released) + ",\"patch\":" + patchJson(appId) + "}"
                        : error(90104, "Unregistered build version."));
            } else if (path.equals("/patch/v1.1/resource")) {
                int version = patches.getOrDefault(appId, List.of()).size();
                Map<String, byte[]> eve = version == 0 ? null : patches.get(appId).get(version - 1).get(EVE_GROUP);
                reply(exchange, eve == null ? 400 : 200, eve == null ? error(90106, "Unregistered patch resource.")
                        : "{\"patch_version\":" + version + ",\"resource_path\":\"" + baseUrl(appId, version)
                        + "\",\"resources\":" + resourcesJson(Map.of(EVE_GROUP, eve)) + "}");
            } else {
                reply(exchange, 404, error(404, "Not found."));
            }
        } else if (host.equals(CDN_HOST)) {
            serveCdn(exchange, path.split("/", 4));
        } else {
            reply(exchange, 200, "{}");
        }
    }

    /** parts: "", app id, then a build or patch version, then the rest. */
    private void serveCdn(HttpExchange exchange, String[] parts) throws IOException {
        String appId = parts.length > 1 ? parts[1] : "";
        String[] released = builds.get(appId);
        List<Map<String, Map<String, byte[]>>> versions = patches.getOrDefault(appId, List.of());
        int number = parts.length > 2 && parts[2].matches("\\d{1,9}") ? Integer.parseInt(parts[2]) : -1;
        if (released != null && parts.length == 3 && parts[2].equals("group")) {
            reply(exchange, 200, "{\"release\":{" + buildsJson(released) + "}}");
        } else if (released != null && parts.length == 4 && parts[3].equals("version") && number > 0
                && number <= Integer.parseInt(released[1])) {
            reply(exchange, 200, "{\"group\":{\"name\":\"release\"},\"patch\":" + patchJson(appId) + "}");
        } else if (number < 1 || number > versions.size() || parts.length < 4) {
            reply(exchange, 404, error(404, "Not found."));
        } else if (parts[3].equals("data.json")) {
            Map<String, Map<String, byte[]>> files = new TreeMap<>(versions.get(number - 1));
            files.remove(EVE_GROUP);
            List<String> groups = new ArrayList<>(files.keySet());
            groups.remove("default");
            reply(exchange, 200, "{\"patch_version\":\"" + number + "\",\"category\":{\"group\":" + quoted(groups)
                    + "},\"resources\":" + resourcesJson(files) + "}");
        } else {
            byte[] data = null;
            for (Map<String, byte[]> group : versions.get(number - 1).values()) {
                data = data == null ? group.get(parts[3]) : data;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
            if (data == null) {
                reply(exchange, 404, error(404, "Not found."));
            } else if (from >= data.length && from > 0) {
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
            } else {
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                send(exchange, range == null ? 200 : 206, Arrays.copyOfRange(data, from, data.length));
            }
        }
    }

    private static String buildsJson(String[] released) {
        return "\"latest_build_version\":\"" + released[0] + "\",\"latest_build_number\":\"" + released[1]
                + "\",\"min_build_version\":\"" + released[2] + "\",\"min_build_number\":\"" + released[3] + "\"";
    }

    /** The app's latest patch, or null when it has no files. */
    private String patchJson(String appId) {
        int version = patches.getOrDefault(appId, List.of()).size();
        return version == 0 ? "null" : "{\"patch_version\":" + version + ",\"resource_path\":\"" + baseUrl(appId, version)
                + "/data.json\",\"bdiff_path\":[]}";
    }

    private static String baseUrl(String appId, int version) {
        return "https://" + CDN_HOST + "/" + appId + "/" + version;
    }

    private static String resourcesJson(Map<String, Map<String, byte[]>> groups) {
        StringBuilder json = new StringBuilder("[");
        groups.forEach((group, files) -> files.forEach((path, data) -> json.append(json.length() > 1 ? "," : "")
                .append("{\"resource_path\":").append(quote(path))
                .append(",\"resource_size\":").append(data.length)
                .append(",\"resource_hash\":\"").append(md5(data))
                .append("\",\"group\":\"").append(group).append("\"}")));
        return json.append("]").toString();
    }

    private static String quoted(List<String> values) {
        StringBuilder json = new StringBuilder("[");
        for (String value : values) {
            json.append(json.length() > 1 ? "," : "").append(quote(value));
        }
        return json.append("]").toString();
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":\"" + message + "\"}}";
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

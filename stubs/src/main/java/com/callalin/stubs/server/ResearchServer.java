// Stand-in for the user-research SDK server (io.lorralor's TOY SDK paths): one plain HTTP server on localhost.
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the research paths the SDK calls: /login gives the campaign's commands, /getSurveyPack
 * the pack set for a command, /getSurveySection the current section, /surveySectionCompletion a
 * finished completion, and the /screenCapture/* pair hands out upload URLs (PUT /upload/..., which
 * answers with an ETag) and takes the completion. The campaign's data is the server's state, set
 * by the caller; every request is kept with its body.
 */
public class ResearchServer {

    private static final Pattern COMMAND_ID = Pattern.compile("\"commandID\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern FILE_LIST = Pattern.compile("\"fileList\"\\s*:\\s*\\[([^\\]]*)\\]");

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> surveyPacks = new ConcurrentHashMap<>();
    private volatile String commandList = "[]";
    private volatile String section = "{}";

    private ResearchServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ResearchServer start() throws IOException {
        return new ResearchServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** "METHOD /path" of each request so far, in order. */
    public List<String> requests() {
        return requests;
    }

    /** The body of the last request to the path, or null. */
    public String lastBody(String path) {
        return bodies.get(path);
    }

    /** The campaign's commands (a JSON array) that /login hands out. */
    public void setCommands(String commandListJson) {
        commandList = commandListJson;
    }

    /** The survey pack (a JSON object) that /getSurveyPack gives for the command. */
    public void setSurveyPack(String commandId, String packJson) {
        surveyPacks.put(commandId, packJson);
    }

    /** The section payload (section, questions) that /getSurveySection gives. */
    public void setSection(String sectionJson) {
        section = sectionJson;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(method + " " + path);
        bodies.put(path, body);
        if (path.startsWith("/upload/")) {
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(body.hashCode()) + "\"");
            reply(exchange, 200, "");
            return;
        }
        switch (path) {
            case "/login":
                reply(exchange, 200, "{\"commandList\":" + commandList + ",\"refreshInterval\":0}");
                break;
            case "/getSurveyPack": {
                String pack = surveyPacks.get(first(COMMAND_ID, body));
                if (pack == null) {
                    reply(exchange, 404, "{\"error\":\"no survey pack for this command\"}");
                } else {
                    reply(exchange, 200, pack);
                }
                break;
            }
            case "/getSurveySection":
                reply(exchange, 200, section);
                break;
            case "/surveySectionCompletion":
                reply(exchange, 200, "{\"completion\":{\"isFinished\":true}}");
                break;
            case "/screenCapture/getUploadUrls":
                reply(exchange, 200, uploadUrls(first(COMMAND_ID, body), first(FILE_LIST, body)));
                break;
            case "/screenCapture/complete":
                reply(exchange, 200, "{\"status\":\"ok\"}");
                break;
            default:
                reply(exchange, 404, "{\"error\":\"unknown path " + path + "\"}");
        }
    }

    // One upload URL per file name, in the order given.
    private String uploadUrls(String commandId, String fileList) {
        StringBuilder out = new StringBuilder("[");
        if (fileList != null) {
            String[] files = fileList.split(",");
            for (int i = 0; i < files.length; i++) {
                String file = files[i].trim().replace("\"", "");
                if (file.isEmpty()) {
                    continue;
                }
                if (out.length() > 1) {
                    out.append(',');
                }
                String key = commandId + "/" + file;
                out.append("{\"uploadId\":\"upload-").append(i).append("\",\"key\":\"").append(key)
                        .append("\",\"url\":\"").append(url()).append("/upload/").append(key).append("\"}");
            }
        }
        return out.append(']').toString();
    }

    private static String first(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

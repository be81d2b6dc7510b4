/*
 * Performs one blocking HTTP GET or POST over HttpURLConnection and wraps the status code and body
 * in an NPAResponse, so it can be submitted to an ExecutorService as a Callable. Requests are put
 * together with the nested Builder, whose values the private constructor copies through Builder's
 * static getters. call() opens and configures the connection, connects, sends the work to
 * requestGet or requestPost by method string, and turns network exceptions into NXDErrorUtil codes
 * instead of throwing. The connection is disconnected in finally whatever the outcome.
 */
package com.callalin.datasdk.network;

import com.callalin.datasdk.util.NPAFileManager;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NXDErrorUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class NPARequest implements Callable<NPAResponse> {
    /**
     * Default header pairs that the Builder puts on every request unless apiKey() replaces the
     * map.
     */
    private static final String SDK_KEY_1 = "sdkkey1";
    private static final String SDK_KEY_1_VALUE = "YOUR_SDK_KEY_1_VALUE";
    private static final String SDK_KEY_2 = "sdkkey2";
    private static final String SDK_KEY_2_VALUE = "YOUR_SDK_KEY_2_VALUE";
    private Map<String, String> apiKey;
    private String extraKey;
    private String extraValue;
    private URL url;
    private String postData;
    private String method;
    /**
     * Timeouts in milliseconds, passed straight to HttpURLConnection, where 0 means wait with no
     * limit.
     */
    private int readTimeout;
    private int connectionTimeout;

    private NPARequest(Builder builder) {
        this.url = Builder.getUrl(builder);
        this.postData = Builder.getPostData(builder);
        this.method = Builder.getMethod(builder);
        this.readTimeout = Builder.getReadTimeout(builder);
        this.connectionTimeout = Builder.getConnectionTimeout(builder);
        this.apiKey = Builder.getApiKey(builder);
        this.extraKey = Builder.getExtraKey(builder);
        this.extraValue = Builder.getExtraValue(builder);
    }

    /**
     * Never throws: each failure becomes an NPAResponse whose status is an NXDErrorUtil code and
     * whose body is the exception message. If the method were neither POST nor GET the result
     * would be null, but Builder only ever sets these two.
     */
    @Override
    public NPAResponse call() {
        HttpURLConnection conn = null;
        NPAResponse resp = null;
        try {
            conn = initConnection();
            // Headers and setDoOutput are applied in initConnection before this, because
            // HttpURLConnection rejects them once it is connected.
            conn.connect();
            if (method.equals(Type.POST)) {
                resp = requestPost(conn);
            } else if (method.equals(Type.GET)) {
                resp = requestGet(conn);
            }
        } catch (SocketTimeoutException e) {
            // These three IOException subclasses sit before the generic catch, so that, for
            // example, a host that cannot be resolved yields NETWORK_UNAVAILABLE rather than
            // UNKNOWN_ERROR.
            resp = new NPAResponse(NXDErrorUtil.NETWORK_TIMEOUT.getCode(), e.getMessage());
        } catch (UnknownHostException e) {
            resp = new NPAResponse(NXDErrorUtil.NETWORK_UNAVAILABLE.getCode(), e.getMessage());
        } catch (ConnectException e) {
            resp = new NPAResponse(NXDErrorUtil.NETWORK_CONNECTION_LOST.getCode(), e.getMessage());
        } catch (Exception e) {
            // Also reached with a NullPointerException when url() was never called on the Builder.
            resp = new NPAResponse(NXDErrorUtil.UNKNOWN_ERROR.getCode(), e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resp;
    }

    /**
     * Opens the connection without connecting it, so request properties can still be set. An
     * IOException from opening is only logged here, not rethrown.
     */
    public HttpURLConnection initConnection() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setReadTimeout(readTimeout);
            conn.setConnectTimeout(connectionTimeout);

        } catch (java.io.IOException e) {
            NPALogger.e("HttpURLConnection IOException : " + e.getMessage());
        }
        // POST bodies are sent as newline-delimited JSON in UTF-8; setDoOutput(true) is what
        // allows getOutputStream() in requestPost.
        if (method.equals(Type.POST)) {
            conn.setRequestProperty("Content-Type", "application/x-ndjson; charset=utf-8");
            conn.setDoOutput(true);
        }

        // Every entry of the map is sent as a header; with the Builder defaults these are the two
        // SDK key headers.
        for (Map.Entry<String, String> entry : apiKey.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        // The extra header is added only when its key is set; if its name matches a map entry,
        // setRequestProperty replaces that entry's value.
        if (extraKey != null) {
            conn.setRequestProperty(extraKey, extraValue);
        }
        return conn;
    }

    public NPAResponse requestGet(HttpURLConnection conn) throws IOException {
        BufferedReader bufReader = null;
        InputStream inputStream = null;
        StringBuilder sb = new StringBuilder();
        // getResponseCode() completes the request and reads the status line. Only 200 reads the
        // normal stream; any other code, including other 2xx codes, reads the error stream, which
        // can be null when the server sent no body.
        int responseCode = conn.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            inputStream = conn.getInputStream();
        } else {
            inputStream = conn.getErrorStream();
        }
        try {
            if (inputStream != null) {
                // Decoded with the platform default charset, and readLine() drops line
                // terminators, so a body "a\nb" comes back as "ab".
                bufReader = new BufferedReader(new InputStreamReader(inputStream));
                String temporary = "";
                while ((temporary = bufReader.readLine()) != null) {
                    sb.append(temporary);
                }
            }
        } finally {
            NPAFileManager.close(inputStream);
            NPAFileManager.close(bufReader);
        }
        // An absent or empty body becomes null, not "", so callers must null-check the body.
        return new NPAResponse(responseCode, sb.toString().isEmpty() ? null : sb.toString());
    }

    public NPAResponse requestPost(HttpURLConnection conn) throws IOException {
        BufferedWriter bufWrite = null;
        BufferedReader bufReader = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        StringBuilder sb = new StringBuilder();

        int responseCode;
        try {
            // The body must be written before getResponseCode(), which completes the request;
            // after that the output stream can no longer be obtained.
            outputStream = conn.getOutputStream();
            bufWrite = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            bufWrite.write(postData);
            bufWrite.flush();

            // On 200 the response body is never read, so a successful POST always returns a null
            // body.
            responseCode = conn.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK) {
                inputStream = conn.getErrorStream();
                if (inputStream != null) {
                    bufReader = new BufferedReader(new InputStreamReader(inputStream));
                    String temporary = "";
                    while ((temporary = bufReader.readLine()) != null) {
                        sb.append(temporary);
                    }
                }
            }
        } finally {
            NPAFileManager.close(inputStream);
            NPAFileManager.close(bufReader);
            NPAFileManager.close(bufWrite);
        }
        return new NPAResponse(responseCode, sb.toString().isEmpty() ? null : sb.toString());
    }

    /**
     * Method names, compared with equals() in call() and initConnection().
     */
    public interface Type {
        String POST = "POST";
        String GET = "GET";
    }

    /**
     * Starts as a GET with 30-second read and connect timeouts and the two default SDK headers.
     * url() must be called before build(), or the request reports UNKNOWN_ERROR.
     */
    public static class Builder {
        private Map<String, String> apiKey;
        private String extraKey;
        private String extraValue;
        private URL url;
        private String postData;
        private String method;
        private int readTimeout;
        private int connectionTimeout;

        public Builder() {
            this.method = Type.GET;
            this.readTimeout = 30000;
            this.connectionTimeout = 30000;
            this.apiKey = new HashMap<String, String>() {
                {
                    put(SDK_KEY_1, SDK_KEY_1_VALUE);
                    put(SDK_KEY_2, SDK_KEY_2_VALUE);
                }
            };
        }

        /**
         * Static accessors that the private NPARequest constructor uses to copy the builder's
         * fields.
         */
        public static URL getUrl(Builder builder) {
            return builder.url;
        }

        public static String getPostData(Builder builder) {
            return builder.postData;
        }

        public static String getMethod(Builder builder) {
            return builder.method;
        }

        public static int getReadTimeout(Builder builder) {
            return builder.readTimeout;
        }

        public static int getConnectionTimeout(Builder builder) {
            return builder.connectionTimeout;
        }

        public static String getExtraKey(Builder builder) {
            return builder.extraKey;
        }

        public static String getExtraValue(Builder builder) {
            return builder.extraValue;
        }

        /**
         * Returns the raw Map type, which the constructor assigns to its typed field without a
         * check.
         */
        public static Map getApiKey(Builder builder) {
            return builder.apiKey;
        }

        /**
         * A bad URL fails here with MalformedURLException, before any request runs.
         */
        public Builder url(String url) throws MalformedURLException {
            this.url = new URL(url);
            return this;
        }

        /**
         * Setting data also switches the method to POST; this builder offers no way back to GET.
         */
        public Builder post(String data) {
            this.postData = data;
            this.method = Type.POST;
            return this;
        }

        public Builder readTimeout(int msec) {
            this.readTimeout = msec;
            return this;
        }

        public Builder connectionTimeout(int msec) {
            this.connectionTimeout = msec;
            return this;
        }

        /**
         * Only one extra header is kept, and a second call replaces the first.
         */
        public Builder extraHeader(String key, String value) {
            this.extraKey = key;
            this.extraValue = value;
            return this;
        }

        /**
         * A non-null map replaces the defaults entirely, so the two SDK key headers are dropped
         * unless the caller includes them. Null keeps the defaults.
         */
        public Builder apiKey(HashMap<String, String> apiKey) {
            if (apiKey != null) {
                this.apiKey = apiKey;
            }
            return this;
        }

        /**
         * The request keeps the builder's header map by reference, so changes made to that map
         * before call() still reach the connection.
         */
        public NPARequest build() {
            return new NPARequest(this);
        }
    }
}

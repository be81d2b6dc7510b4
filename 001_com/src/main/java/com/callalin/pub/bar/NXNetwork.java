/*
 * Sends JSON requests through a single lazily built Volley queue, running each one on one
 * background handler thread. sendRequest posts the work there and returns at once. syncSendRequest
 * builds the Volley request and, except for the report URL, waits through executeRequest, which
 * turns every failure into a JSON body with an "error" object. The result is wrapped in NXResponse
 * and given to the CompleteHandler on that network thread. On its first use the thread updates the
 * security provider before any request runs, and convertIp resolves a URL's host to an address
 * string.
 */
package com.callalin.pub.bar;


import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

class NXNetwork {

    /**
     * HTTP verbs callers choose; toVolleyMethod turns them into Volley's integer codes.
     */
    public enum Methods {
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * Keys of the body executeRequest returns on failure: "status" holds a 400, 401 or 403 code,
     * and "error" holds an object with "code" and "message".
     */
    private static final String NXNetworkKeyStatus = "status";
    private static final String NXNetworkKeyErrorBody = "error";
    private static final String NXNetworkKeyErrorBodyCode = "code";
    private static final String NXNetworkKeyErrorBodyMessage = "message";

    // Server API timeout set to 30 seconds and set 2-times retry.
    public static final int TIME_OUT_MILLISECONDS = 30 * 1000;
    /**
     * Each retry grows the timeout by 1.5 times its value: 30 s, then 75 s, then 187.5 s. The
     * wait in executeRequest covers the sum of these timeouts, so it does not end before the last
     * retry does.
     */
    public static final int MAX_RETRIES_COUNT = 2;
    public static final float BACKOFF_MULTIPLIER = 1.5f;

    /**
     * Called on the network handler thread, not on the caller's thread.
     */
    public interface CompleteHandler {
        void onResult(NXResponse response);
    }

    /**
     * Both are created on first use and then shared by every request; all requests pass through
     * the one handler thread, so they run one after another.
     */
    private static RequestQueue _queue;
    private static Handler _netHandler;
    /**
     * A request to exactly this URL is fire-and-forget: syncSendRequest returns null for it
     * without waiting for the reply.
     */
    private static String REPORT_API_URL = "https://report.example";

    public NXNetwork() {}

    private static RequestQueue getVolleyQueue( Context context )
    {
        // Built from the first context given; later calls get the same queue whatever context they
        // pass.
        if( _queue == null ) {
            _queue = Volley.newRequestQueue(context);
        }
        return _queue;
    }

    /**
     * Installs or updates the Play services security provider; either failure is only printed, and
     * requests go on with the current provider.
     */
    private static void updateProvider(Context context) {
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    private static Handler getHandler(final Context context)
    {
        // The provider update is posted as the thread's first message, and the looper runs
        // messages in order, so it runs before any request posted later.
        if( _netHandler == null ) {
            HandlerThread netThread = new HandlerThread("com.callalin.pub.bar.network");
            netThread.start();
            _netHandler = new Handler(netThread.getLooper());
            _netHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateProvider(context);
                }
            });
        }
        return _netHandler;
    }

    private static int toVolleyMethod(Methods method) {
        // GET has no case and keeps 0, which is Volley's Request.Method.GET value.
        int m = 0;
        switch (method)
        {
            case POST:
                m = Request.Method.POST;
                break;
            case PUT:
                m = Request.Method.PUT;
                break;
            case DELETE:
                m = Request.Method.DELETE;
                break;
        }
        return m;
    }

    private static void putError(JSONObject obj, int code, String message) {
        try {
            JSONObject error = new JSONObject();
            // A code of 0 or less leaves out the "code" key, so the error holds only a message.
            if( code > 0 )
                error.put(NXNetworkKeyErrorBodyCode, code);
            error.put(NXNetworkKeyErrorBodyMessage, message);
            obj.put(NXNetworkKeyErrorBody, error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills obj with the generic unexpected-response error and reports the cause; a JSONException
     * is reported with the string-only trace instead of the full one.
     */
    private static void handleUnexpectedError(Context context, JSONObject obj, Exception cause) {
        NXPatcher.Error ret = NXPatcher.Error.unexpectedNetworkResponse();
        NXNetwork.putError(obj, ret.getCode(), ret.getMessage());
        String stackTrace = NXFileManager.getStackTrace(cause);
        if(cause instanceof JSONException) {
            stackTrace = NXFileManager.getStackTraceStringOnly(cause);
        }
        NXReport.getInstance().reportError(cause.getLocalizedMessage(), stackTrace);
    }

    /**
     * Adds up the timeout of each attempt, growing it as the retry policy does: 30000 + 75000 +
     * 187500 = 292500 ms.
     */
    private static long retryWindowMillis() {
        float timeout = TIME_OUT_MILLISECONDS;
        float total = timeout;
        for (int i = 0; i < MAX_RETRIES_COUNT; i++) {
            timeout += timeout * BACKOFF_MULTIPLIER;
            total += timeout;
        }
        return (long) Math.ceil(total);
    }

    private static JSONObject executeRequest(Context context, RequestFuture<JSONObject> future)
    {
        JSONObject body;
        try {
            // This blocks the network thread for up to the whole retry window, and because
            // requests run one at a time, every later request waits too.
            body = future.get(retryWindowMillis(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Each failure starts a fresh body holding an error, so this method returns a
            // JSONObject in every case.
            body = new JSONObject();
            // A timeout gives timedOut and no connection gives connectionError. 400, 401 and 403
            // give the status plus the server's error, and 5xx gives serverFailed. Other statuses,
            // a missing response, interruption and non-Volley causes all give the unexpected
            // error.
            if( e instanceof TimeoutException ) {
                NXPatcher.Error ret = NXPatcher.Error.timedOut();
                NXNetwork.putError(body, ret.getCode(), ret.getMessage());
            }
            else if (e.getCause() instanceof VolleyError) {
                if (e.getCause() instanceof NoConnectionError) {
                    NXPatcher.Error ret = NXPatcher.Error.connectionError();
                    NXNetwork.putError(body, ret.getCode(), ret.getMessage());
                }
                else {
                    VolleyError volleyError = (VolleyError)e.getCause();
                    NetworkResponse networkResponse = volleyError.networkResponse;
                    if( networkResponse != null ) {
                        try {
                            // The status is put first, then the server's own "error" object is
                            // copied if the body carries one. For example, a 401 with body
                            // {"error":{"message":"x"}} gives
                            // {"status":401,"error":{"message":"x"}}. Without that key,
                            // serverFailed with the status text is used.
                            if (networkResponse.statusCode == 403 || networkResponse.statusCode == 400
                                    || networkResponse.statusCode == 401) {
                                body.put(NXNetworkKeyStatus, networkResponse.statusCode);
                                String errBody = new String(networkResponse.data, "UTF-8");
                                JSONObject errJson = new JSONObject(errBody);
                                if (errJson.has(NXNetworkKeyErrorBody))
                                    body.put(NXNetworkKeyErrorBody, errJson.getJSONObject(NXNetworkKeyErrorBody));
                                else {
                                    NXPatcher.Error ret = NXPatcher.Error.serverFailed(
                                            Integer.toString(networkResponse.statusCode));
                                    NXNetwork.putError(body, ret.getCode(), ret.getMessage());
                                }
                            }
                            else if (networkResponse.statusCode >= 500 && networkResponse.statusCode < 600)
                            {
                                NXPatcher.Error ret = NXPatcher.Error.serverFailed(
                                        Integer.toString(networkResponse.statusCode));
                                NXNetwork.putError(body, ret.getCode(), ret.getMessage());
                            }
                            else {
                                handleUnexpectedError(context, body, e);
                            }
                        } catch (JSONException | UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                            handleUnexpectedError(context, body, e1);
                        }
                    } else {
                        handleUnexpectedError(context, body, e);
                    }
                }
            }
            else {
                handleUnexpectedError(context, body, e);
            }
        } catch (Exception e) {
            body = new JSONObject();
            handleUnexpectedError(context, body, e);
        }
        return body;
    }

    private static JSONObject syncSendRequest(Context context, Methods method, String url, JSONObject jsonObject)
    {
        NXLog.d("Request : " + url + ((jsonObject != null)? jsonObject.toString() : ""));
        // Report calls use a StringRequest whose listeners only log. The method then returns null
        // at once, so a CompleteHandler for this URL gets an NXResponse built from null.
        if( TextUtils.equals(REPORT_API_URL, url) ){
            Request<String> stringRequest = new StringRequest(toVolleyMethod(method), url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            NXLog.d("Response : " + response);
                        }
                    }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    if( error != null ) {
                        NXLog.d("Response : " + error.getLocalizedMessage());
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    String body = jsonObject != null ? jsonObject.toString() : "";
                    // getBytes uses the platform default charset, and a null jsonObject sends an
                    // empty body.
                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Both request kinds share this retry policy and turn caching off.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLISECONDS,
                    MAX_RETRIES_COUNT, BACKOFF_MULTIPLIER));
            stringRequest.setShouldCache(false);
            RequestQueue queue = getVolleyQueue(context);
            queue.add(stringRequest);
            return null;
        }
        // The future is both the success and the error listener, so executeRequest gets either the
        // response JSON or an ExecutionException wrapping the VolleyError.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        Request<JSONObject> request = new JsonObjectRequest(toVolleyMethod(method), url, jsonObject, future, future);
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLISECONDS,
                MAX_RETRIES_COUNT, BACKOFF_MULTIPLIER));
        request.setShouldCache(false);
        RequestQueue queue = getVolleyQueue(context);
        queue.add(request);
        JSONObject obj = executeRequest(context, future);
        NXLog.d("Response : " + obj.toString());
        return obj;
    }

    /**
     * Returns at once and the request runs later on the network thread; with a null handler the
     * request is still sent but its result is dropped.
     */
    public static void sendRequest(final Context context, final Methods method, final String url, final JSONObject jsonObject, final CompleteHandler handler)
    {
        Handler h = getHandler(context);
        h.post(new Runnable() {
            @Override
            public void run() {
                if( handler != null ) {
                    JSONObject obj = syncSendRequest(context, method, url, jsonObject);
                    handler.onResult(new NXResponse(context, obj));
                } else
                    syncSendRequest(context, method, url, jsonObject);
            }
        });
    }

    public static void sendRequest(final Context context, final NXRequest request)
    {
        Handler h = getHandler(context);
        h.post(new Runnable() {
            @Override
            public void run() {
                // getBody is called on the network thread when the request runs, not when it is
                // posted.
                JSONObject obj = syncSendRequest(context, request.getMethod(),
                                                          request.getUrl(),
                                                          request.getBody(context));
                if( request.getCompleteHandler() != null )
                    request.getCompleteHandler().onResult(new NXResponse(context, obj));
            }
        });
    }

    public static String convertIp(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (url.contains("://")) {
            // lastIndexOf keeps only what follows the last "://".
            url = url.substring(url.lastIndexOf("://") + 3);
        }

        if (url.contains("/")) {
            // The path is cut off.
            url = url.substring(0, url.indexOf("/"));
        }

        // The port is cut only when the last colon comes after any ']' and the host is bracketed
        // or has a single colon. So "[::1]:443" becomes "[::1]", while a bare "::1" stays whole.
        int portStart = url.lastIndexOf(':');
        if (portStart > url.lastIndexOf(']') && (url.startsWith("[") || portStart == url.indexOf(':'))) {
            // A trailing port is removed, so "a.example:8080" resolves as "a.example".
            url = url.substring(0, portStart);
        }

        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(url);
            if( inetAddress != null ) {
                return inetAddress.getHostAddress();
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // Reached when the host name cannot be resolved.
        return "0.0.0.0";
    }
}

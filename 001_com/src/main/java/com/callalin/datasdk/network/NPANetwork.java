/*
 * Runs HTTP log requests on a shared two-thread pool and makes each caller wait for the result.
 * getLogInfo builds a GET request with an optional header pair and an optional extra pair, and
 * postNxLog builds a POST of a log payload. Both submit the request to the pool, block on the
 * Future and cancel it in finally. Failures are never thrown: they are logged, reported to
 * NXDExceptionManager, and returned as null or false. initialize() must run first, because the
 * pool is created only there.
 */
package com.callalin.datasdk.network;

import com.callalin.datasdk.exception.NXDExceptionManager;
import com.callalin.datasdk.network.request.NPARequestGet;
import com.callalin.datasdk.network.request.NPARequestPost;
import com.callalin.datasdk.util.NPAEmptyUtil;
import com.callalin.datasdk.util.NPAStringUtil;
import com.callalin.datasdk.util.NXDLogger;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * An enum with one constant, so INSTANCE is the only holder of the pool in the process.
 */
public enum NPANetwork {
    INSTANCE;
    /**
     * In this class it is used only in the getLogInfo failure message; future.get() below waits
     * with no time limit.
     */
    public static final int TIME_OUT = 30 * 1000;
    private ExecutorService executorService;
    /**
     * Lets repeated initialize() calls keep the first pool instead of creating another.
     */
    private boolean initFlag;

    public static NPANetwork getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads calling at once cannot both see initFlag as false and
     * create two pools.
     */
    public synchronized void initialize() {
        if (!initFlag) {
            executorService = Executors.newFixedThreadPool(2);
            initFlag = true;
        }
    }

    public NPAResponse getLogInfo(String url) {
        return getLogInfo(url, null, null);
    }

    public NPAResponse getLogInfo(String url, String apiKey, String apiValue) {
        return getLogInfo(url, apiKey, apiValue, null, null);
    }

    public NPAResponse getLogInfo(String url, String apiKey, String apiValue, String extraKey, String extraValue) {
        NPAResponse resp = null;
        Future<NPAResponse> future = null;
        try {
            // A header map is built only when apiKey is non-null, otherwise null is passed on;
            // apiValue may itself be null.
            HashMap<String, String> header = null;
            if (apiKey != null) {
                header = new HashMap<String, String>() {
                    {
                        put(apiKey, apiValue);
                    }
                };
            }
            NPARequest request = new NPARequestGet(url, header, extraKey, extraValue).builder();
            // Until initialize() has run, executorService is null and submit throws
            // NullPointerException, which the catch below turns into a logged failure and a null
            // result.
            future = executorService.submit(request);
            // Blocks the calling thread until the request finishes; with the fixed pool at most
            // two requests run at once.
            resp = future.get();
        } catch (Exception e) {
            NXDLogger log = NXDLogger.INSTANCE;
            log.e(NPAStringUtil.formatWithUSLocale(
                    "GetLogInfo(), URL:%s, Failure! %s, timeOut : %d", url, e.getMessage(), TIME_OUT));
            NXDExceptionManager.INSTANCE
                    .tryWriteRequestFailErrorException(
                            NPAStringUtil.formatWithUSLocale("getLogInfo() failure. URL:%s, %s", url, e.getMessage()));
        } finally {
            // If get() threw, for example on interruption, the request may still be running and
            // cancel(true) interrupts it; after a normal return, cancel has no effect.
            if (future != null) {
                future.cancel(true);
            }
        }
        // Null whenever an exception was caught; otherwise whatever the request returned, which
        // may carry an error status code.
        return resp;
    }

    public boolean postNxLog(String data, String domain) {
        // Null or empty data or domain returns false without logging or sending anything.
        if (NPAEmptyUtil.isNullOrEmpty(data) || NPAEmptyUtil.isNullOrEmpty(domain)) {
            return false;
        }
        NXDLogger.INSTANCE.i("postNxLog(), Domain : " + domain + " Log Send Data : " + data);
        Future<NPAResponse> future = null;
        try {
            NPARequest request = new NPARequestPost(domain, data).builder();
            future = executorService.submit(request);
            NPAResponse response = future.get();
            if (response == null) {
                NXDLogger.INSTANCE.e("postNxLog(), Response value null!");
                return false;
            }
            int resCode = response.getStatusCode();
            // Only 200 counts as success; for example, 201 or 204 is still reported as a failure.
            if (resCode != HttpURLConnection.HTTP_OK) {
                NXDLogger.INSTANCE.d("Failed to send Log, StatusCode : " + resCode + ", Error : " + response.getBody());
                NXDExceptionManager.INSTANCE.createErrorMessage("The log transmission failed due to a specific network error", response);
                return false;
            }

            NXDLogger.INSTANCE.d("NxLog was sent Successfully!");
            return true;
        } catch (NullPointerException e) {
            NXDLogger.INSTANCE.e("postNxLog(), NullPointException : " + e.getMessage());
            NXDExceptionManager.INSTANCE
                    .tryWriteRequestFailErrorException("postNxLog() NullPointerException: " + e.getMessage());
        } catch (Exception e) {
            NXDLogger.INSTANCE.e("postNxLog(), Exception : " + e.getMessage());
            NXDExceptionManager.INSTANCE
                    .tryWriteRequestFailErrorException("postNxLog() failure: " + e.getMessage());
        } finally {
            if (future != null) {
                future.cancel(true);
            }
        }
        return false;
    }
}

/*
 * Serves results for requests that implement NXPCachePolicyInterface from an in-memory static map,
 * and otherwise passes requests straight to the supplied postman. postRequest looks up the cache
 * first. On a live hit it completes the listener at once without sending anything. On a miss it
 * sends through the postman, and handleResponse stores the result when the request's
 * shouldSaveCache allows it, then forwards the result. Each entry pairs the result with an
 * absolute expiry time in milliseconds, and expired entries are skipped on lookup rather than
 * removed.
 */
package com.callalin.core.requestpostman.cache;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.cache.interfaces.NXPCachePolicyInterface;
import com.callalin.core.requestpostman.cache.interfaces.NXPRequestPostmanInterface;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXStringUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NXPRequestPostmanCache {

    /**
     * Maps each cache key to a two-entry map holding the result and expiry under the keys below;
     * stays null until the first save.
     */
    private static HashMap<String,  HashMap<String, Object>> cachedInfoMap;
    private final static String REQUEST_POSTMAN_CACHE_RESULT_KEY = "RequestPostmanCacheResultKey";
    private final static String REQUEST_POSTMAN_CACHE_EXPIRY_DATE_KEY = "RequestPostmanCacheExpiryDateKey";

    private static NXToyResult getCachedResult(NXToyRequest request, String requestPostArgs) {
        if (cachedInfoMap == null || cachedInfoMap.isEmpty()) {
            return null;
        }

        String cacheKey = makeCacheKey(request, requestPostArgs);
        HashMap<String, Object> cachedInfo = cachedInfoMap.get(cacheKey);
        if (cachedInfo == null) {
            return null;
        }

        // Used only to format the expiry time for the log line below.
        DateFormat iso8601Date = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault());

        long expiryDate;
        Object tempObj = cachedInfo.get(REQUEST_POSTMAN_CACHE_EXPIRY_DATE_KEY);
        // An entry whose expiry is missing or not a Long is treated as a miss.
        if (tempObj instanceof Long) {
            expiryDate = (Long) tempObj;
        } else {
            return null;
        }

        Date expiryDateObj = new Date(expiryDate);
        long currentTime = System.currentTimeMillis();
        // Strict comparison, so an entry is still returned at exactly its expiry millisecond;
        // saved at 1,000,000 with a 60-second policy, it expires at 1,060,000 and misses from
        // 1,060,001.
        if (expiryDate < currentTime) {
            return null;
        }
        ToyLog.it(NXToyIntegrationTestCode.CachedResult, "Response cache expiryDate " + iso8601Date.format(expiryDateObj) + ", country " + NXToyCommonPreferenceController.getInstance().getCountry());

        tempObj = cachedInfo.get(REQUEST_POSTMAN_CACHE_RESULT_KEY);
        if (tempObj instanceof NXToyResult) {
            return (NXToyResult) tempObj;
        } else {
            return null;
        }
    }

    private static void setResultForCache(NXToyRequest request, NXToyResult result, String requestPostArgs) {
        if (!(request instanceof NXPCachePolicyInterface)) {
            return;
        }

        if (cachedInfoMap == null) {
            cachedInfoMap = new HashMap();
        }

        String cacheKey = makeCacheKey(request, requestPostArgs);
        HashMap<String, Object> cachedInfo = new HashMap();
        cachedInfo.put(REQUEST_POSTMAN_CACHE_RESULT_KEY, result);
        long currentTime = System.currentTimeMillis();
        // getCacheExpiryDate is read as seconds and scaled to milliseconds, so 60 gives
        // currentTime + 60,000.
        cachedInfo.put(REQUEST_POSTMAN_CACHE_EXPIRY_DATE_KEY, currentTime + (((NXPCachePolicyInterface)request).getCacheExpiryDate() * 1000L));
        // Replaces any earlier entry for the same key, resetting its expiry.
        cachedInfoMap.put(cacheKey, cachedInfo);
    }

    private static String makeCacheKey(NXToyRequest request, String requestPostArgs) {
        String cacheKey = "";
        cacheKey = NXPApplicationConfigManager.getInstance().getServiceId();
        // The key holds only the service id, URL and post arguments, so callers sharing these
        // share one entry.
        cacheKey += "_" + request.getHttpURL(); // 멤버십 회원정보를 추가로 넣어줘야하는 것 아닌가?

        // Null or empty args add nothing, so the three-argument overload's "" yields
        // "serviceId_url" while "a=1" yields "serviceId_url_a=1".
        if (!NXStringUtil.isNullOrEmpty(requestPostArgs)) {
            cacheKey += "_" + requestPostArgs;
        }

        return cacheKey;
    }

    public static void postRequest(NXToyRequest request, NXPRequestPostmanInterface postman, NXToyRequestListener listener) {
        postRequest(request, "", postman, listener);
    }

    public static void postRequest(NXToyRequest request, String requestPostArgs, NXPRequestPostmanInterface postman, NXToyRequestListener listener) {
        // Requests without a cache policy keep the caller's listener and never touch the map.
        if (!(request instanceof NXPCachePolicyInterface)) {
            postman.postRequest(request, listener);
        } else {
            NXToyResult cachedResult = getCachedResult(request, requestPostArgs);
            if (cachedResult != null) {
                // A hit calls the listener synchronously on the calling thread; the postman is
                // never invoked.
                listener.onComplete(cachedResult);
            } else {
                // The listener is wrapped so the response passes through handleResponse before
                // reaching the caller.
                postman.postRequest(request, (result) -> handleResponse(request, requestPostArgs, listener, result));
            }
        }
    }

    private static void handleResponse(NXToyRequest request, String requestPostArgs, NXToyRequestListener listener, NXToyResult result) {
        // The cast holds because this is only reached from the cache-policy branch of postRequest.
        if (((NXPCachePolicyInterface)request).shouldSaveCache(result)) {
            setResultForCache(request, result, requestPostArgs);
        }
        listener.onComplete(result);
    }
}

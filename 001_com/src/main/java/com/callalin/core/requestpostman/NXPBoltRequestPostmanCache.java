/*
 * Wraps the base postman with an in-memory, time-limited cache of failure responses. postRequest
 * first looks up a key built from the service id, request URL and optional suffix. A live entry is
 * returned to the listener without a network call. Otherwise the request goes out, and only
 * server-busy or maintenance results are stored for 60 seconds before the listener is notified.
 * The cache map is static, so all users of the singleton share it.
 */
package com.callalin.core.requestpostman;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXStringUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NXPBoltRequestPostmanCache extends NXToyRequestPostman {

    public static class Singleton {
        public static NXPBoltRequestPostmanCache instance = new NXPBoltRequestPostmanCache();

        private Singleton() {}
    }

    public static NXPBoltRequestPostmanCache getInstance() {
        return Singleton.instance;
    }

    /**
     * Stays null until the first save, and entries are only overwritten, never removed; expired
     * ones just read as misses.
     */
    private static HashMap<String, HashMap<String, Object>> cachedInfoMap = null;

    private static final String AUTH_RESULT_CACHE_RESULT_KEY = "NXPAuthResultCacheResultKey";
    private static final String AUTH_RESULT_CACHE_REQUEST_EXPIRY_DATE_KEY = "NXPAuthResultCacheRequestExpiryDateKey";
    /**
     * Expiry in seconds, turned into a millisecond deadline in setResultForCache.
     */
    private static final int AUTH_RESULT_CACHE_EXPIRES_AFTER_SECONDS_DEFAULT = (60);
    private static final int AUTH_RESULT_CACHE_SERVER_TOO_BUSY_CODE = (-30);
    private static final int AUTH_RESULT_CACHE_MAINTENANCE_CODE = (-9);


    /**
     * Example: service id S and URL U with suffix "kr" gives "S_U_kr"; a null or empty suffix
     * gives "S_U", so the two-argument postRequest shares the unsuffixed key.
     */
    private String makeCacheKey(NXToyBoltRequest request, String keySuffix) {// 캐시 키 생성
        String key = NXPApplicationConfigManager.getInstance().getServiceId() + "_" + request.getHttpURL();
        if (!NXStringUtil.isNullOrEmpty(keySuffix)) {
            return key + "_" + keySuffix;
        }
        return key;
    }

    private NXToyResult getCachedResult(NXToyBoltRequest request, String keySuffix) { // 캐시 가져오기
        NXToyResult result = null;

        if (cachedInfoMap == null || cachedInfoMap.isEmpty()) { // 없으면
            return null;
        }
        // 캐시가 있으면
        // 요청과 접미사로 캐시 키를 생성
        String cacheKey = makeCacheKey(request, keySuffix);
        // 생성된 캐시 키를 사용하여 캐시 맵에서 해당 캐시 정보를 가져옴
        HashMap<String, Object> cachedInfo = cachedInfoMap.get(cacheKey);
        // 가져온 캐시 정보가 null인 경우에는 해당 캐시가 없는 경우이므로 null 반환
        if (cachedInfo == null) {
            return null;
        }

        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault());

        Object cacheExpiryDateObject = cachedInfo.get(AUTH_RESULT_CACHE_REQUEST_EXPIRY_DATE_KEY);
        // An expiry that is missing or not a Long makes the method return null, i.e. a miss.
        // setResultForCache always stores a boxed Long.
        if (cacheExpiryDateObject instanceof Long) {
            long expiryDateTimeMilliseconds = (long) cacheExpiryDateObject;
            // 캐시 만료 시각
            Date expiryDate = new Date(expiryDateTimeMilliseconds);

            long current = System.currentTimeMillis(); // 현재시간

            // The comparison is strict, so an entry whose deadline equals the current millisecond
            // is still served.
            if (expiryDateTimeMilliseconds < current) { // 만료된 거라면
                return null;
            }

            // This only logs, for keys containing either substring; the result is returned the
            // same way for all keys.
            if (cacheKey.contains("entertoy.nx") || cacheKey.contains("checkMaintenance")) { // 만료는 안됬지만 점검 캐시라면
                ToyLog.it(NXToyIntegrationTestCode.Maintenance, "Maintenance. Response cache expiryDate " + dateFormat.format(expiryDate) + ", country " + NXToyCommonPreferenceController.getInstance().getCountry());
            }

            // 캐시된 결과 객체 가져오기
            Object cacheObject = cachedInfo.get(AUTH_RESULT_CACHE_RESULT_KEY);

            if (cacheObject instanceof NXToyResult) { // 타입 확인
                result = (NXToyResult) cacheObject;
            }
        }
        return result;
    }

    // 캐시 생성
    private void setResultForCache(NXToyBoltRequest request, NXToyResult result, String keySuffix, int afterSeconds) {
        if (cachedInfoMap == null) { // map이 없다면
            cachedInfoMap = new HashMap<String, HashMap<String, Object>>();
        }

        String cacheKey = makeCacheKey(request, keySuffix);
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put(AUTH_RESULT_CACHE_RESULT_KEY, result); // 결과 값 담기

        // Multiplying by 1000L makes the math long, so a large afterSeconds can't overflow int; 60
        // gives a deadline 60000 ms from now.
        long expiryDateTimeMilliseconds = afterSeconds * 1000L + System.currentTimeMillis();
        info.put(AUTH_RESULT_CACHE_REQUEST_EXPIRY_DATE_KEY, expiryDateTimeMilliseconds); // 만료 시간 설정

        // Replaces any earlier entry under the same key, restarting its 60-second window.
        cachedInfoMap.put(cacheKey, info);
    }

    private boolean shouldSaveCache(NXToyResult result) {
        // Success and every other error code always go to the network; only -30 and -9 are stored.
        return (result.errorCode == AUTH_RESULT_CACHE_SERVER_TOO_BUSY_CODE || result.errorCode == AUTH_RESULT_CACHE_MAINTENANCE_CODE);
    }

    public void postRequest(NXToyBoltRequest request, NXToyRequestListener listener) {
        postRequest(request, "", listener);
    }

    /**
     * On a hit, the listener gets the same stored result object each time, synchronously, before
     * this method returns.
     */
    public void postRequest(NXToyBoltRequest request, String keySuffix, NXToyRequestListener listener) {
        NXToyResult result = getCachedResult(request, keySuffix);

        if (result != null) { // 캐시가 있다면
            if (listener != null)
                listener.onComplete(result);
            return;
        }

        // The entry is stored before the listener runs, so a listener that reposts the same
        // request at once gets the cached result.
        super.postRequest(request, result1 -> {
            if (shouldSaveCache(result1)) {
                setResultForCache(request, result1, keySuffix, AUTH_RESULT_CACHE_EXPIRES_AFTER_SECONDS_DEFAULT);
            }

            if (listener != null)
                listener.onComplete(result1);
        });
    }
}

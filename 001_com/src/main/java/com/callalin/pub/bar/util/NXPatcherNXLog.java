/*
 * Builds log payloads for download start, failure and completion and for local pushes, and hands
 * them by reflection to a singleton of a separately loaded account class. Each public method
 * stamps the current time as a UTC string and fills a map. The map goes to `trackingEvent` as is,
 * or becomes a JSON string for `sendNXLog`. The account instance is looked up on every send; if
 * the class or its `getInstance` is missing, the lookup yields null and `invokeInstanceMethod`
 * returns without calling anything. Callers reach the logger through `getInstance`.
 */
package com.callalin.pub.bar.util;


import android.text.TextUtils;

import com.callalin.pub.bar.NXLog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

public class NXPatcherNXLog {
    /**
     * Shared by every call; its zone is set to UTC before each format so the literal 'Z' suffix in
     * the pattern is accurate.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());

    /**
     * `DateFormat.format(Object)` accepts the boxed long as epoch milliseconds. If formatting
     * throws `IllegalArgumentException`, null is returned and the caller stores that null in its
     * map.
     */
    private String convertTimeToFormatString(long time) {
        String result = null;
        try {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            result = dateFormat.format(time);
        } catch (IllegalArgumentException e) {
            NXLog.e("Error");
        }
        return result;
    }

    public static NXPatcherNXLog getInstance() {
        // `LazyHolder` is initialized on the first call here, so the singleton is built lazily by
        // class initialization without explicit locking.
        return LazyHolder.INSTANCE;
    }

    public static class LazyHolder {
        private static final NXPatcherNXLog INSTANCE = new NXPatcherNXLog();

        private LazyHolder() {}
    }

    /**
     * Class and method names resolved by reflection, so this code compiles and runs whether or not
     * that account class is present.
     */
    private final String NPACCOUNT_CLASS_NAME = "kr.co.callalin.npaccount.NPAccount";
    private final String GET_INSTANCE_METHOD_NAME = "getInstance";
    private final String SEND_NXLOG_METHOD_NAME = "sendNXLog";
    private final String TRACKING_EVENT_KEYS_METHOD_NAME = "trackingEvent";

    /**
     * Event type strings passed as the first argument of `sendNXLog`; `TYPE_TOY_PUSH_LOG` is used
     * for local pushes.
     */
    private final String TYPE_TOY_PUSH_LOG = "TOY_PushLog";
    private final String TYPE_TOY_DOWNLOAD_START = "TOY_DownloadStart";
    private final String TYPE_TOY_DOWNLOAD_FAILED = "TOY_DownloadFailed";
    private final String TYPE_TOY_DOWNLOAD_COMPLETE = "TOY_DownloadComplete";


    private NXPatcherNXLog() {

    }

    /**
     * Calls the static no-argument `getInstance` on every send; `NXReflection` turns a missing
     * class, a missing method or any thrown exception into null.
     */
    private Object getNPAccountInstance() {
        return NXReflection.invokeStaticMethod(NPACCOUNT_CLASS_NAME, GET_INSTANCE_METHOD_NAME, null, null);
    }

    /**
     * Trims to two decimals through a formatted string, e.g. 3.14159 becomes "3.14" and then 3.14;
     * if parsing throws, 0.0 is returned.
     */
    private double roundDouble(double value) {
        double result = 0.0;
        try {
            // 소수점 구분자가 '.'이어야 parseDouble이 가능하므로 Locale.US 사용
            result = Double.parseDouble(String.format(Locale.US, "%.2f", value));
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * @param eventType NXLog 타입
     * @param paramsJSONObject eventType 별 파라미터를 담은 JSONObject
     */
    private void sendNXLog(String eventType, String paramsJSONObject) {
        // Nothing is logged or sent when either the type or the payload is null or empty.
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(paramsJSONObject)) {
            return;
        }
        NXLog.d("NXLog Type = " + eventType + "\nData = " + paramsJSONObject);
        // Looks up the target method by its exact (String, String) signature; when the account
        // instance is null the call is skipped and null is returned.
        NXReflection.invokeInstanceMethod(getNPAccountInstance(), NPACCOUNT_CLASS_NAME, SEND_NXLOG_METHOD_NAME,
                new Class[]{String.class, String.class}, eventType, paramsJSONObject);
    }

    /**
     * EventKeys용 다운로드 완료 이벤트를 전달한다.
     *
     * @param downloadError   다운로드 에러 코드 값
     * @param downloadSpeed 다운로드 속도
     */
    public void sendDownloadCompleteEventKeys(int downloadError, double downloadSpeed) {
        // Unlike the other events, this one goes through `trackingEvent` with the raw map; the
        // JSON string below is built only for the debug log.
        String eventTitle = "DownloadComplete";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("downloadfinishtime", convertTimeToFormatString(System.currentTimeMillis()));
        parameters.put("errorcode", downloadError);
        parameters.put("downloadspeed", roundDouble(downloadSpeed));

        NXLog.d("EventKeys eventTitle = " + eventTitle + "\nparameters = " + new JSONObject(parameters).toString());
        NXReflection.invokeInstanceMethod(getNPAccountInstance(), NPACCOUNT_CLASS_NAME,
                TRACKING_EVENT_KEYS_METHOD_NAME,
                new Class[]{String.class, Map.class}, eventTitle, parameters);
    }

    /**
     * 토이 다운로드 완료에 대한 Push NXLOG를 전달한다.
     */
    public void sendDownloadCompletePushNXLog() {
        Map<String, Object> parameters = new HashMap<>();
        // The only field sent for this event is the current UTC time.
        parameters.put("pushsendingtime", convertTimeToFormatString(System.currentTimeMillis()));

        sendNXLog(TYPE_TOY_DOWNLOAD_COMPLETE, new JSONObject(parameters).toString());
    }

    /**
     * 다운로드가 실패한 경우 호출한다.
     *
     * @param downloadError   다운로드 에러 코드 값
     * @param downloadSpeed 다운로드 속도
     */
    public void sendDownloadFailedNXLog(int downloadError, double downloadSpeed) {
        Map<String, Object> parameters = new HashMap<>();
        // Same fields as the tracking-event completion, but under the key "time" and sent as a
        // JSON string through `sendNXLog`.
        parameters.put("time", convertTimeToFormatString(System.currentTimeMillis()));
        parameters.put("errorcode", downloadError);
        parameters.put("downloadspeed", roundDouble(downloadSpeed));

        sendNXLog(TYPE_TOY_DOWNLOAD_FAILED, new JSONObject(parameters).toString());
    }

    /**
     * 다운로드 시작 시 호출한다.
     *
     * @param downloadSize  다운로드 파일 총용량
     * @param downloadCount 다운로드 파일 총 개수
     * @param freeSize      현재 단말의 다운로드 가능 용량
     * @param group         다운로드 컨텐츠 그룹
     */
    public void sendDownloadStartNXLog(long downloadSize, int downloadCount, long freeSize, Set<String> group) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("downloadstarttime", convertTimeToFormatString(System.currentTimeMillis()));
        parameters.put("downloadsize", downloadSize);
        parameters.put("downloadcount", downloadCount);
        parameters.put("freespace", freeSize);
        parameters.put("downloadgroup", group);

        // Built once and reused for both the debug log and the send, so both show the same text.
        JSONObject jsonObject = new JSONObject(parameters);
        NXLog.d("sendDownloadStartNXLog\n" + jsonObject.toString());
        sendNXLog(TYPE_TOY_DOWNLOAD_START, jsonObject.toString());
    }

    /**
     * 로컬 푸시 발생할 때 전달한다.
     *
     * @param subject 로컬 푸시에서 보여지는 소제목
     * @param body    로컬 푸시에서 보여지는 본문
     */
    public void sendLocalPushNXLog(String subject, String body) {
        // Every value put here is a string; subject and body are left out entirely when null or
        // empty rather than sent blank.
        HashMap localPush = new HashMap<>();
        localPush.put("pushlogtype", "0");
        localPush.put("ostype", "1");

        localPush.put("localpushflag", "1");
        localPush.put("pushsourcetype", "nxpatcher");
        if (!TextUtils.isEmpty(subject)) {
            localPush.put("subject", subject);
        }
        if (!TextUtils.isEmpty(body)) {
            localPush.put("body", body);
        }

        JSONObject jsonObject = new JSONObject(localPush);
        sendNXLog(TYPE_TOY_PUSH_LOG, jsonObject.toString());
    }

}

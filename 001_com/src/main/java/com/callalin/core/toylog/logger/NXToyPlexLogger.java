/*
 * Turns SDK log entries into JSON, masks personal data in their feature maps and posts them
 * through Volley to a log server. addLog does the building on a single-thread scheduled executor.
 * The same executor runs a pass every 60 seconds that sends buffered entries not yet marked as
 * sent, and every change to the buffer is queued onto it, so the pass and the edits never overlap.
 * Entries above DEBUG's value go to the front of the buffer and are sent at once; the rest wait
 * for the pass. A success removes the entry, and an error clears its sent flag so a later pass
 * resends it.
 */
package com.callalin.core.toylog.logger;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.request.NXToyByteArrayRequest;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.constant.NXToyLogLevel;
import com.callalin.core.toylog.model.NXToyLog;
import com.callalin.core.toylog.model.NXToyLogRequest;
import com.callalin.core.toylog.model.NXToyStackTraceInfo;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * ToyLog를 플렉스환경에서 사용하기 위해 플렉스로 로그를 출력하는 Logger입니다.
 */
public class NXToyPlexLogger extends NXToyLogger {

    //--- local 변수 ---

    private final int MAXIMUM_LOG_BUFFER_SIZE = 1000;

    /**
     * One worker thread runs the periodic pass, every addLog build task and every removal, one at
     * a time in submission order.
     */
    private final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    /**
     * Pending requests, front first; changed only on the executor thread, while addLog reads its
     * size from the caller's thread.
     */
    private final LinkedList<NXToyLogRequest> logBuffer = new LinkedList<>();

    // 클라이언트 아이디정보를 설정한다.
    // 현재 시간(millisecond) * 10000 + Random(0~9998)
    private final String instanceID = (System.currentTimeMillis() * 10000 + new Random(System.currentTimeMillis()).nextInt(9999)) + "";

    /**
     * Has its own queue with no cache, and the constructor starts it only after the pass is
     * scheduled.
     */
    private final RequestQueue requestQueue;

    // 스케쥴 로깅 시간 ( 초단위 )
    private final int SCHEDULED_LOGGING_SECOND = 60;

    // 타임아웃 시간 ( 밀리세컨 )
    private final int TIME_OUT_MILLISECOND = 1000 * 10;

    // RETRY FOR TIMEOUT COUNT
    private final int RETRY_COUNT = 0;

    // BackoffMultiplier
    private final float backoffMultiplier = 0f;

    // 최대 전송 개수
    private final int MAXIMUM_SEND_LOG_COUNT = 200;

    // 플렉스서버 주소
    private final String PLEX_SERVER_URL = "https://logs.example";

    // 서버 전송이 가능한지 여부
    private boolean sendToServer = false;

    //--- PUBLIC 멤버 함수

    /**
     * 기본 생성자입니다.
     */
    public NXToyPlexLogger()
    {
        super();
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));

        // With a fixed delay, the first pass runs 60 s after construction and each later pass
        // starts 60 s after the previous one ends.
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Walks the buffer front first, so entries that addLog put at the front are
                // reached first.
                Iterator<NXToyLogRequest> iterator = logBuffer.iterator();

                int sendCount = 0;

                // One pass sends at most MAXIMUM_SEND_LOG_COUNT entries.
                while (iterator.hasNext() && (sendCount < MAXIMUM_SEND_LOG_COUNT)) {
                    NXToyLogRequest logRequest = iterator.next();

                    // An entry already handed to Volley, whose flag no error has cleared yet, is
                    // skipped and does not count toward the 200 limit.
                    if(!logRequest.isSentLog()) {
                        // An entry at or above INFO's value is sent whatever sendToServer says.
                        if(logRequest.getToyLog().getLogLevel().getValue() >= NXToyLogLevel.INFO.getValue()){
                            sendCount++;
                            sendLogToServer(logRequest);
                        }else {
                            // 로그기준 INFO미만이고 서버에 전송할수 없으면 조건 확인을 하지 않는다.
                            if(sendToServer) {
                                sendCount++;
                                sendLogToServer(logRequest);
                            }else{
                                // The first unsent entry below INFO found while sending is off
                                // ends the whole pass, so the entries after it wait for a later
                                // pass even if they are at INFO or above.
                                break;
                            }
                        }
                    }
                }
            }
        }, SCHEDULED_LOGGING_SECOND, SCHEDULED_LOGGING_SECOND, TimeUnit.SECONDS);

        requestQueue.start();
    }

    /**
     * 개인정보 마스킹
     * */
    private Object maskPersonalDataInObject(Object data)
    {
        // Null and boxed primitive values hold no text to mask and are returned unchanged.
        if (data == null || data.getClass().isPrimitive() ||
                data instanceof Byte ||
                data instanceof Short ||
                data instanceof Integer ||
                data instanceof Long ||
                data instanceof Float ||
                data instanceof Double ||
                data instanceof Character ||
                data instanceof Boolean ||
                data instanceof Void){

            return data;
        }

        if (data instanceof String){
            // A string is replaced only when NXStringUtil finds an email in it; every other string
            // is returned as is.
            if(NXStringUtil.containsEmail((String)data)) {
                return NXStringUtil.getMaskedEmail((String) data);
            }

            return data;
        }

        if (data instanceof NXClassInfo)
        {
            // NXClassInfo and Bundle are copied into ordered maps and passed through this method
            // again, so the map branch applies its key masking to them.
            Map<String, Object> dataMap = new LinkedHashMap<>(((NXClassInfo) data).toMap());
            return maskPersonalDataInObject(dataMap);
        }

        if (data instanceof Bundle)
        {
            Bundle bundle = (Bundle) data;
            Map<String, Object> dataMap = new LinkedHashMap<>();

            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);

                if (obj==null)
                {
                    // A null bundle value is stored as the string "null", so its key keeps a
                    // visible value.
                    dataMap.put(key, "null");
                }
                else
                {
                    dataMap.put(key, obj);
                }
            }
            return maskPersonalDataInObject(dataMap);
        }

        if (data instanceof List)
        {
            List<Object> dataList = (List)data;
            List<Object> maskedList = new ArrayList<Object>();

            for(Object object : dataList)
            {
                // Each element is masked recursively, so lists and maps nested at any depth are
                // handled too.
                maskedList.add(maskPersonalDataInObject(object));
            }
            return maskedList;
        }

        if (data instanceof Map)
        {
            // Keys are compared without regard to case, and a match replaces the whole value:
            // {"Password": "x", "id": 3} becomes {"Password": "hidden", "id": 3}. Keys that are
            // not strings never match and only have their values masked.
            String[] personalKeyWordArray = new String[] { "pw", "password","pass_word", "passwd", "token","thirdPartyToken", "accessToken", "key_accessToken", "nptoken", "access_Token", "PhoneNumber", "Phone_Number"};
            Map<Object, Object> dataMap = (Map)data;
            Map<Object, Object> maskedMap = new LinkedHashMap<>();

            for(Object objectKey : dataMap.keySet()) {
                if( objectKey instanceof String ) {
                    boolean isPersonalKeyWord = false;

                    for(String personalKeyWord : personalKeyWordArray) {
                        if(((String)objectKey).equalsIgnoreCase(personalKeyWord)){
                            maskedMap.put(objectKey, "hidden");
                            isPersonalKeyWord = true;
                            break;
                        }
                    }

                    if(isPersonalKeyWord) {
                        continue;
                    }
                }

                Object ob = maskPersonalDataInObject(dataMap.get(objectKey));

                if (ob==null)
                {
                    // A value that is null after masking is stored as the string "null".
                    maskedMap.put(objectKey, "null");
                }
                else
                {
                    maskedMap.put(objectKey, ob);
                }
            }

            return maskedMap;
        }


        // Any other type is reduced to its toString text, so the JSON gets a plain string instead
        // of the object's fields.
        return data.toString();
    }


    /**
     * 서버로 로그를 전달한다.
     */
    private void sendLogToServer(NXToyLogRequest logRequest){

        // The entry is flagged as sent before it is queued, so the periodic pass skips it while it
        // is in flight; the error listener clears the flag again.
        if(logRequest != null && logRequest.getVolleyByteArrayRequest() != null){
            logRequest.setSentLog(true);
            requestQueue.add(logRequest.getVolleyByteArrayRequest());
        }

    }

    @Override
    public void addLog(final NXToyLogLevel logLevel, final String integrationTestCode, final String message, final Map featureMap, final NXToyStackTraceInfo stackTraceInfo){
        // DEBUG 미만 로그는 전송하지 않는다.
        if( logLevel.getValue() < NXToyLogLevel.DEBUG.getValue()){
            // Levels below DEBUG's value are never buffered or sent.
            return;
        }

        // Once the buffer holds more than 1000 entries, new entries below INFO are dropped, but
        // entries at or above INFO are still accepted, so the buffer can grow past that size.
        if(logLevel.getValue() < NXToyLogLevel.INFO.getValue() && logBuffer.size() > MAXIMUM_LOG_BUFFER_SIZE) {
            return;
        }

        // All the building runs on the executor thread, so addLog returns at once and the buffer
        // is changed only there.
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                maskPersonalDataInObject(featureMap);
                // The masked feature map becomes the body; the fixed fields below are added after
                // its keys and overwrite any feature key with the same name.
                Map logMap = new LinkedHashMap((Map) maskPersonalDataInObject(featureMap));

                logMap.put("message", NXStringUtil.isNotNull(message) ?  message : "");

                // The timestamp is written in UTC with milliseconds, and Locale.US keeps its
                // digits independent of device settings.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                logMap.put("createDate", formatter.format(Calendar.getInstance().getTime()));
                logMap.put("logLevel", logLevel.toString());

                // INFO shares the debug log_type and DEVELOP shares the verbose one; any other
                // level adds no log_type.
                switch (logLevel){
                    case VERBOSE:
                        logMap.put("log_type", "toy.sdk.aos-verbose");
                        break;
                    case DEBUG:
                        logMap.put("log_type", "toy.sdk.aos-debug");
                        break;
                    case INFO:
                        logMap.put("log_type", "toy.sdk.aos-debug");
                        break;
                    case ERROR:
                        logMap.put("log_type", "toy.sdk.aos-error");
                        break;
                    case DEVELOP:
                        logMap.put("log_type", "toy.sdk.aos-verbose");
                        break;
                }

                logMap.put("className", stackTraceInfo.getClassName());
                logMap.put("methodName", stackTraceInfo.getMethodName());
                logMap.put("lineNumber", stackTraceInfo.getLineNumber());

                // instanceID 추가.
                logMap.put("instanceID", instanceID);
                NXToyCommonPreferenceController commonPreference = NXToyCommonPreferenceController.getInstance();
                SharedPreferences sharedPreferences = commonPreference.getPreference();
                // The UUIDs are read only when the preference store exists; otherwise empty
                // strings are sent.
                logMap.put("uuid", sharedPreferences == null ? "" : commonPreference.getUUID());
                logMap.put("uuid2", sharedPreferences == null ? "" : commonPreference.getUUID2());

                // integrationTestCode 추가
                if(NXStringUtil.isNotNull(integrationTestCode)) {
                    logMap.put("integrationTestCode", integrationTestCode);
                }

                //ToySession, serviceID, npsn 추가.
                NXToySession session = NXToySessionManager.getInstance().getSession();
                // serviceID is filled in only when a session exists, and npsn falls back to "0"
                // when there is no session or its user id is null or empty.
                logMap.put("serviceID", (session != null ? NXPApplicationConfigManager.getInstance().getServiceId() : ""));
                logMap.put("npsn", (session != null && !NXStringUtil.isNullOrEmpty(session.getUserId())) ? session.getUserId() : "0");

                // The JSON is built once and captured by getBody, so every resend posts the same
                // bytes.
                final String log = NXJsonUtil.toJsonString(logMap);

                NXToyLog toyLog = new NXToyLog(logLevel, log);

                final NXToyLogRequest toyLogRequest = new NXToyLogRequest();

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Clearing the flag lets the next periodic pass send the entry again; it
                        // stays in the buffer.
                        toyLogRequest.setSentLog(false);

                    }
                };

                Response.Listener<byte[]> successListener = new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        //전송완료 로그는 삭제한다.
                        scheduledExecutorService.submit(new Runnable(){
                            @Override
                            public void run() {
                                logBuffer.remove(toyLogRequest);
                            }
                        });
                    }
                };

                NXToyByteArrayRequest request = new NXToyByteArrayRequest(Request.Method.POST, PLEX_SERVER_URL, successListener, errorListener) {

                    @Override
                    public byte[] getBody() {
                        return log.getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }

                    @Override
                    public Priority getPriority() {
                        // Levels above DEBUG's value go ahead of other requests in the Volley
                        // queue.
                        if(logLevel.getValue() > NXToyLogLevel.DEBUG.getValue()) {
                            return Priority.IMMEDIATE;
                        }

                        return Priority.NORMAL;
                    }
                };

                // A 10,000 ms timeout with a retry count of 0 and a multiplier of 0 gives a single
                // attempt; a failure is left to the error listener and the next pass.
                request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLISECOND, RETRY_COUNT, backoffMultiplier));
                request.setShouldCache(false);

                toyLogRequest.setVolleyByteArrayRequest(request);
                toyLogRequest.setToyLog(toyLog);

                // An entry above DEBUG's value goes to the front and is sent now. Others are
                // appended and wait for the periodic pass, which sends those below INFO only while
                // sendToServer is on.
                if(logLevel.getValue() > NXToyLogLevel.DEBUG.getValue()){
                    logBuffer.offerFirst(toyLogRequest);
                    sendLogToServer(toyLogRequest);
                }else {
                    logBuffer.add(toyLogRequest);
                }
            }
        });
    }

    /**
     * 서버로 전송 가능한지 여부를 설정합니다.
     */
    public void setSendToServer(boolean sendToServer) {
        // Read only by the periodic pass; entries that addLog sends at once are not affected.
        this.sendToServer = sendToServer;
    }
}

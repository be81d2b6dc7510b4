package com.callalin.datasdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.callalin.datasdk.core.NPAContextManager;
import com.callalin.datasdk.core.NPALogInfo;
import com.callalin.datasdk.core.NPALogSendWorker;
import com.callalin.datasdk.core.NPATimeManager;
import com.callalin.datasdk.exception.NXDExceptionManager;
import com.callalin.datasdk.feature.inputevent.NPADisplayEventInfo;
import com.callalin.datasdk.feature.inputevent.NPADisplayManager;
import com.callalin.datasdk.feature.offline.NPAOfflineInfo;
import com.callalin.datasdk.feature.sensorevent.NPASensorInfo;
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo;
import com.callalin.datasdk.internal.NXDInternalStageManager;
import com.callalin.datasdk.log.NPADevLog;
import com.callalin.datasdk.log.NPAFunnelLog;
import com.callalin.datasdk.log.NPAInfoUserLog;
import com.callalin.datasdk.log.NPAInitializeLog;
import com.callalin.datasdk.log.NPAOnlyOnceLog;
import com.callalin.datasdk.log.NPARequestLog;
import com.callalin.datasdk.log.NPAStabilityLog;
import com.callalin.datasdk.log.NPASystemSnapshotLog;
import com.callalin.datasdk.log.NXPLog;
import com.callalin.datasdk.log.NXPNXLogType;
import com.callalin.datasdk.network.NPANetwork;
import com.callalin.datasdk.storage.NPADatabase;
import com.callalin.datasdk.storage.NPALogRepositoryImpl;
import com.callalin.datasdk.util.NPAConvertUtil;
import com.callalin.datasdk.util.NPAEmptyUtil;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NXDErrorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Analytics Manager
 */
public class NXDAnalyticsManager {
    /**
     * Bill Pugh Singleton 패턴
     */
    public static class Singleton {
        /**
         * Created when Singleton is first initialized; JVM class initialization makes that happen
         * once, thread-safely and without locks.
         */
        private final static NXDAnalyticsManager INSTANCE = new NXDAnalyticsManager();

        private Singleton() {}

        public static NXDAnalyticsManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * {@link NXDAnalyticsManager}싱글톤 객체를 반환 한다.
     */
    public static NXDAnalyticsManager getInstance() {
        return Singleton.getInstance();
    }


    /**
     * NXD 전용 초기화를 위한, 필수 정보 set
     *
     * @param application context 정보
     * @param clientInfo  NXLogSDK 초기화를 위한 client 정보
     */
    private void initNecessaryInfo(Application application, NXDGameClientInfo clientInfo) {
        NPAContextManager npaContextManager = NPAContextManager.getInstance();
        // The application context is stored rather than the Application. Every later step that
        // needs a context reads it back from NPAContextManager, so this must come first.
        npaContextManager.setContext(application.getApplicationContext());

        NPALogInfo.getInstance().setServiceId(clientInfo.getServiceId());

        // Flags are read before the display, exception and stage components below are started.
        setMetaDataValue(npaContextManager.getContext());

        NPANetwork.getInstance().initialize();

        NPALogRepositoryImpl.initialize(NPADatabase.getInstance(npaContextManager.getContext()));

        NPADisplayManager.getInstance().registerScreenEvents(application, npaContextManager.getContext(), NXDAnalytics.INSTANCE.getMsgHandlerThread().getMsgHandler());
        NPADisplayEventInfo.getInstance().loadOrientation(npaContextManager.getContext());

        // Registers the handler for the thread that calls initialize.
        NXDExceptionManager.INSTANCE.registerUncaughtExceptionHandler(Thread.currentThread());

        // Stage 1000 is enqueued here and 1001 in initLogInfo, so their order follows the two init
        // phases.
        NXDInternalStageManager.INSTANCE.enqueueInternalStage(NXDInternalStageManager.INTERNAL_STAGE_CODE_INITIALIZE);
    }


    /**
     * init Sdk를 위한 초기화 (로그 정보 동기화 포함)
     *
     * @param clientInfo Client 정보
     * @return 성공 여부
     */
    private boolean initLogInfo(NXDGameClientInfo clientInfo) {
        // Reads from a new NXDGameClientInfo built from the argument.
        NXDGameClientInfo nxdClientInfo = new NXDGameClientInfo(clientInfo);

        Context context = NPAContextManager.getInstance().getContext();
        NPALogInfo npaLogInfo = NPALogInfo.getInstance();

        npaLogInfo.setToyVersion(nxdClientInfo.getToyVersion());

        String regionDomain = nxdClientInfo.getRegionDomain();
        NPALogger.d("Set Region Domain : " + regionDomain);

        // A null or empty region domain leaves the log server and the send-worker domain as they
        // were.
        if (!NPAEmptyUtil.isNullOrEmpty(regionDomain)) {
            npaLogInfo.setLogServer(regionDomain);
            // The value read back from npaLogInfo is passed, so the worker gets what setLogServer
            // stored rather than the raw argument.
            NPALogSendWorker.setDomain(npaLogInfo.getLogServer(), NPALogSendWorker.PRIORITY_HIGH_LEVEL);
        }

        // The locale is set before initialize(context) so that it is in place when that runs.
        NPASystemInfo.getInstance().setAppLocale(nxdClientInfo.getAppLocale());
        NPASystemInfo.getInstance().initialize(context);

        // Runs after NPASystemInfo has been initialized for this context.
        npaLogInfo.initialize(context, nxdClientInfo.info());
        npaLogInfo.loadSystemInfo();

        NXDInternalStageManager.INSTANCE.enqueueInternalStage(NXDInternalStageManager.INTERNAL_STAGE_CODE_INITIALIZE_SYSTEM_INFO);

        // createLogKey returns -1 on failure. Initialization then reports false and the current
        // log key is not updated.
        long result = NPALogRepositoryImpl.getInstance().createLogKey();

        if (result == -1) {
            return false;
        } else {
            NPALogger.i("create init log key (sessionId value) : " + result);
        }

        npaLogInfo.setCurrentLogKey(result);

        return true;
    }

    //reserved log types that custom logs cannot use.
    private boolean isReservedType(String type) {
        // Matching ignores case, so "STABILITY" is reserved too. type must be non-null;
        // getCustomLog checks that before calling.
        if (type.equalsIgnoreCase("initialize") || type.equalsIgnoreCase("stability") || type.equalsIgnoreCase(
                "Mobile_Funnel") || type.equalsIgnoreCase("NXLog_DevLog") || type.equalsIgnoreCase("NXLog_SdkSummary") || type.equalsIgnoreCase("Info_User")
                || type.equalsIgnoreCase("NXLog_DeviceSensor") || type.equalsIgnoreCase("NXLog_InputEventSequenceM") || type.equalsIgnoreCase(NXPNXLogType.Exception.getLogType())
                || type.equalsIgnoreCase(NXPNXLogType.InternalStage.getLogType())) {
            return true;
        }
        return false;
    }

    private void setMetaDataValue(Context context) {
        ApplicationInfo app;

        try {
            // GET_META_DATA is required for app.metaData to be filled in.
            app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // When a key is absent, each collection flag defaults to true; only offline mode
            // defaults to false.
            boolean systemSnapshotOn = app.metaData.getBoolean("com.callalin.platform.AnalyticsSystemSnapshotOn", true);
            NPALogger.i("SystemSnapshot META DATA Setting ON : " + systemSnapshotOn);
            NPASystemInfo.getInstance().setSystemSnapshotOn(systemSnapshotOn);

            boolean touchEventOn = app.metaData.getBoolean("com.callalin.platform.AnalyticsTouchEventOn", true);
            NPALogger.i("Touch Event META DATA Setting ON : " + touchEventOn);
            NPADisplayEventInfo.getInstance().setTouchEventOn(touchEventOn);

            boolean sensorEventOn = app.metaData.getBoolean("com.callalin.platform.AnalyticsDeviceSensorOn", true);
            NPALogger.i("Sensor Event META DATA Setting ON : " + sensorEventOn);
            NPASensorInfo.getInstance().setSensorCollectionOn(sensorEventOn);

            boolean internalStageOn = app.metaData.getBoolean("com.callalin.platform.AnalyticsInternalStageOn", true);
            NPALogger.i("Internal Stage META DATA Setting ON : " + internalStageOn);
            NXDInternalStageManager.INSTANCE.setInternalStageOn(internalStageOn);

            boolean uncaughtExceptionOn = app.metaData.getBoolean("com.callalin.platform.AnalyticsUncaughtExceptionOn", true);
            NPALogger.i("Uncaught Exception META DATA Setting ON : " + uncaughtExceptionOn);
            NXDExceptionManager.INSTANCE.setUncaughtExceptionOn(uncaughtExceptionOn);

            boolean offlineModeOn = app.metaData.getBoolean("com.callalin.platform.AnalyticsOfflineModeOn", false);
            NPALogger.i("Offline Mode State META DATA Setting ON : " + offlineModeOn);
            NPAOfflineInfo.getInstance().setOfflineModeOn(offlineModeOn);
        } catch (PackageManager.NameNotFoundException e) {
            NPALogger.e("NameNotFoundException in MetaData Setting : " + e.toString());
        } catch (NullPointerException e) {
            NPALogger.e("NullPointerException in MetaData Setting : " + e.toString());
            NPASystemInfo.getInstance().setSystemSnapshotOn(true);
            NPADisplayEventInfo.getInstance().setTouchEventOn(true);
            NPASensorInfo.getInstance().setSensorCollectionOn(true);
            NXDInternalStageManager.INSTANCE.setInternalStageOn(true);
            NXDExceptionManager.INSTANCE.setUncaughtExceptionOn(true);
            NPAOfflineInfo.getInstance().setOfflineModeOn(false);
        }
    }

    /**
     * 사용자 정의 로그 작성을 위한, Log Instance 반환, sendLog 로 전송 필요
     *
     * @param type 로그 타입
     * @param info 등록할 로그 payload (key, value를 json 형태로 전송)
     * @return 전송을 위한 NPALog Instance
     */
    public NXPLog getCustomLog(String type, String info) {
        NXDErrorUtil errorCode = NXDErrorUtil.SUCCESS;

        int resultValue = 1;
        Map<String, Object> extraInfo = null;

        // The log is always returned, even on bad input. Failure is carried by the error code and
        // by a result value left at 1; it becomes 2 only when every check passes. An empty type is
        // replaced by "null_type", while a reserved type is kept as given.
        if (NPAEmptyUtil.isNullOrEmpty(type)) {
            NPALogger.e("Log Type is null or empty!");
            errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE;
            type = "null_type";
        } else if (isReservedType(type)) {
            NPALogger.e("Log Type already exits");
            errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_CUSTOM_TYPE;
        } else if (NPAEmptyUtil.isNullOrEmpty(info)) {
            NPALogger.e("Log Body is null or Empty! You have to fill in body");
            errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO;
        } else {
            extraInfo = NPAConvertUtil.fromJson(info);

            if (NPAEmptyUtil.isNull(extraInfo)) {
                errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_CONVERT_TO_MAP;
            } else {
                resultValue = 2;
            }
        }

        NXPLog logData = new NXPLog(true, type, resultValue, extraInfo);
        logData.setToyErrorCode(errorCode);

        return logData;
    }


    /**
     * Dev Log 작성을 위한 Log Instance 반환, sendLog로 전송 필요
     *
     * @param level Dev Log level 설정
     * @param info  입력할 dev level 정보
     * @return 전송을 위한 NPALog Instance
     */
    public NPADevLog getDevLog(int level, String info) {
        NXDErrorUtil errorCode = NXDErrorUtil.SUCCESS;

        int resultValue = 1;

        // A log is rejected when level is below the configured level, when the configured level is
        // OFF, or when level is OFF or higher. With a configured level of 2, level 1 is rejected
        // and level 2 passes if 2 is below OFF.
        if (NPALogInfo.getInstance().getDevLogLevel() > level || NPALogInfo.getInstance().getDevLogLevel() == NXDAnalytics.DevLogLevel.OFF.getValue() || level
                >= NXDAnalytics.DevLogLevel.OFF.getValue()) {
            NPALogger.w("Your Dev log Level is lower than SDK Dev Log level or is OFF!");
            errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_DEV_LOG;
        } else {
            if (NPAEmptyUtil.isNullOrEmpty(info)) {
                NPALogger.e("Your message is empty!");
                errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_DEV_MESSAGE;
            } else {
                resultValue = 2;
            }
        }

        NPADevLog logData = new NPADevLog(resultValue);

        // Level and message are stored even when the log is rejected; only the error code and
        // result value mark the failure.
        logData.setLevel(level);
        logData.setMessage(info);
        logData.setToyErrorCode(errorCode);

        return logData;
    }

    /**
     * 스테이지 코드 정보를 로그로 작성하기 위한 log instance 획득 . (sendLog로 전송 필요)
     *
     * @param stageCode 전송할 스테이지 코드 값
     * @param comment   부가 설명
     * @return 전송을 위한 NPALog Instance
     */
    public NPAStabilityLog getStageLog(int stageCode, String comment) {
        NXDErrorUtil errorCode = NXDErrorUtil.SUCCESS;

        int resultValue = 1;

        // Only -9999 is refused; every other code, negatives included, passes.
        if (stageCode == NPALogInfo.VALUE_STAGE_INVALID_CODE) {
            NPALogger.e("You not use this stage code!");
            errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_STAGE_CODE;
        } else {
            resultValue = 2;
        }

        // The second argument is true here and false in getErrorLog; that is the only construction
        // difference between the two.
        NPAStabilityLog logData = new NPAStabilityLog(resultValue, true);

        logData.setStageCode(stageCode);
        logData.setComment(comment);
        logData.setToyErrorCode(errorCode);

        return logData;
    }

    /**
     * 에러 코드 정보를 로그에 작성하기 위한 log instance를 획득한다. (sendLog로 전송 필요)
     *
     * @param errorCode 전송할 error 코드 값
     * @param comment   부가 설명
     * @return 전송을 위한 NPALog Instance
     */
    public NPAStabilityLog getErrorLog(int errorCode, String comment) {
        NXDErrorUtil resultCode = NXDErrorUtil.SUCCESS;

        int resultValue = 1;

        // Same -9999 rule as getStageLog.
        if (errorCode == NPALogInfo.VALUE_STAGE_INVALID_CODE) {
            NPALogger.e("You not use this error code!");
            resultCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_STAGE_CODE;
        } else {
            resultValue = 2;
        }

        NPAStabilityLog logData = new NPAStabilityLog(resultValue, false);

        logData.setErrorCode(errorCode);
        logData.setComment(comment);
        logData.setToyErrorCode(resultCode);

        return logData;
    }

    /**
     * Returns a system snapshot log instance carrying the given extras.
     *
     * @param device extras to attach to the log
     * @return 전송을 위한 NPALog Instance
     */
    public NPASystemSnapshotLog getSystemSnapshotLog(Object device) {
        NPASystemSnapshotLog logData = new NPASystemSnapshotLog();
        logData.setExtras(device);

        return logData;
    }

    /**
     * 1회성 로그 작성을 위한, Log instance 획득 (sendLog 호출로 전송 필요)
     *
     * @param type 로그 타입
     * @param info 전송할 로그의 payload 값 (key, value를 json 형태로 set)
     * @return 전송을 위한 NPALog Instance
     */
    public NPAOnlyOnceLog getOnlyOnceLog(String type, String info) {
        NXDErrorUtil errorCode = NXDErrorUtil.SUCCESS;

        int resultValue = 1;
        Map<String, Object> once = null;

        if (NPAEmptyUtil.isNullOrEmpty(type)) {
            NPALogger.e("Log type is null or empty! You have to fill in log type!");
            errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE;
            type = "null_type";
        } else {
            if (NPAEmptyUtil.isNullOrEmpty(info)) {
                NPALogger.e("Log Body is null or empty! You have to fill in body");
                errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO;
            } else {
                once = NPAConvertUtil.fromJson(info);
                if (NPAEmptyUtil.isNull(once)) {
                    errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_CONVERT_TO_MAP;
                } else {
                    resultValue = 2;
                }
            }
        }

        // Only real types get the prefix, so "login" becomes "OncePerKeyLog_login". A caller type
        // spelled exactly "null_type" also stays unprefixed. Reserved names are not checked for
        // this log kind.
        if (!type.equals("null_type")) {
            type = "OncePerKeyLog_" + type;
        }

        NPAOnlyOnceLog logData = new NPAOnlyOnceLog(type, resultValue, once);
        logData.setToyErrorCode(errorCode);

        return logData;
    }

    /**
     * 펀넬 로그 작성을 위한 log instance 획득 (sendLog 호출로 전송 필요)
     *
     * @param funnel 펀넬 명
     * @param info   전송할 펀넬 로그 information 값 ( key, value를 json 형태로 set)
     * @return 전송을 위한 NPALog Instance
     */
    public NPAFunnelLog getFunnelLog(String funnel, String info) {
        NXDErrorUtil errorCode = NXDErrorUtil.SUCCESS;

        int resultCode = 1;
        Map<String, Object> result = null;

        if (NPAEmptyUtil.isNullOrEmpty(funnel)) {
            NPALogger.e("Funnel Name is empty! You have to fill in funnel name!");
            errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE;
        } else {
            result = NPAConvertUtil.fromJson(info);
            // Only a non-null info that fails to convert is an error. A null info is not flagged
            // by this check, and info is not tested for emptiness as the other getters do.
            if ((!NPAEmptyUtil.isNull(info) && NPAEmptyUtil.isNull(result))) {
                errorCode = NXDErrorUtil.NXLOG_INVALID_PARAMETER_CONVERT_TO_MAP;
            } else {
                resultCode = 2;
            }
        }

        NPAFunnelLog logData = new NPAFunnelLog(resultCode);

        // With an empty funnel name, the name is still stored, with the error code attached.
        logData.setFunnelName(funnel);
        logData.setFunnelInfo(result);
        logData.setToyErrorCode(errorCode);

        return logData;
    }

    /**
     * 유저 속성 로그 측정/전송을 위한 log instance 획득 (sendLog 호출로 전송 필요)
     *
     * @param key   설정하려는 유저 정보의 key
     * @param value 유저 정보의 value
     * @return 전송을 위한 NPALog Instance
     */
    public NPAInfoUserLog getInfoUserLog(String key, Object value) {
        NPAInfoUserLog npaUserInfo = new NPAInfoUserLog();

        npaUserInfo.setInfoUserKey(key);
        npaUserInfo.setInfoUserValue(value);

        return npaUserInfo;
    }

    /**
     * 초기화 정보(NPALog payload 시작 정보) 를 획득하기 위한 log instance
     *
     * @return initialize log instance (Log 내용을 수정할 수 있다.)
     */
    public NPAInitializeLog getInitializeLog() {
        return new NPAInitializeLog();
    }

    /**
     * 기타 로그 정보를 작성하기 위한 sendLog Wrapper 함수
     *
     * @param key      set 할 key 정보
     * @param setValue 추가할 정보의 구성 값
     * @return 전송을 위한 NPALog Instance
     */
    public NPARequestLog getExtraCommonInfo(String key, String setValue) {
        NPARequestLog requestLog = new NPARequestLog();

        requestLog.setKey(key);
        requestLog.setValue(setValue);

        return requestLog;
    }

    /**
     * 기타 로그 정보 (추가 정보 or 분류 값) 을 작성하기 위한 sendLog Wrapper 함수
     *
     * @param key get 할 키 값
     * @return 전송을 위한 NPALog Instance
     */
    public NPARequestLog getExtraCommonInfo(String key) {
        NPARequestLog requestLog = new NPARequestLog();

        requestLog.setKey(key);

        return requestLog;
    }

    /**
     * 기타 로그 정보(Extra Body Info) get/set 하기 위한 sendLog Wrapper 함수
     *
     * @param key   설정하려는 body의 key
     * @param value body의 key에 설정 하려는 값
     * @return 전송을 위한 NPALog Instance
     */
    public NPARequestLog getExtraBodyInfo(String key, String value) {
        NPARequestLog requestLog = new NPARequestLog();

        requestLog.setKey(key);
        requestLog.setValue(value);

        return requestLog;
    }

    /**
     * 전송 주기를 설정하기 위해, log 전송 설정을 위한, log instance 획득.
     *
     * @param period 설정할 전송 주기 값
     * @param unit   시간의 분류 (ex: TimeUnit.MINUTES)
     * @return 전송을 위한 NPALog Instance
     */
    public NPARequestLog getLogSendInfo(long period, TimeUnit unit) {
        // Returns null instead of a log for a non-positive period or a null unit, so callers must
        // check before sending.
        if (period <= 0 || unit == null) {
            NPALogger.e("period value Error! or TimeUnit null value!");
            return null;
        }

        Map<String, Object> int64FieldMap = new HashMap<>();

        // The period is stored boxed as a Long, and the unit as the TimeUnit object itself.
        int64FieldMap.put("external_period", period);
        int64FieldMap.put("external_timeunit", unit);

        NPARequestLog logData = new NPARequestLog();

        logData.setRequestData(int64FieldMap);

        return logData;
    }

    /**
     * 로그 헤더에서 key에 해당하는 값을 문자열로 반환한다.
     *
     * @param key 조회할 로그 헤더의 key
     * @return key에 해당하는 값, 없거나 사용할 수 없는 key이면 null
     */
    public String getFieldValue(String key) {
        if (NPAEmptyUtil.isNullOrEmpty(key)) {
            NPALogger.e("Key Null or Empty");
            return null;
        }

        String result = null;

        // These keys are refused by a case-sensitive match, so "Type" still reaches the header
        // lookup.
        if (key.equals("sequenceno") || key.equals("typeseqno") || key.equals("createdate") || key.equals("type")) {
            NPALogger.e("You could not use these key(sequenceno, typeseqno, createdate, type). Your key : " + key);

            return result;
        } else {
            // A fresh header is built on every call, so values reflect the moment of the query.
            NXPLog log = new NXPLog();

            log.createLogHeader();

            Map<String, Object> header = log.getLogHeader();

            // Overwrites any header value, so "timesync" always reports the time manager's current
            // state.
            header.put("timesync", NPATimeManager.getInstance().isTimeSync());

            if (header.containsKey(key)) {
                Object value = header.get(key);
                // A key that is present with a null value returns null, the same as a missing key.
                if (value != null) {
                    result = value + "";
                }
            }
        }

        return result;
    }

    /**
     * SDK를 초기화 한다.
     *
     * @return 초기화의 성공 여부
     */
    public boolean initialize(Application application, NXDGameClientInfo clientInfo) {
        // clientInfo is null-checked before getServiceId is called; a blank service id also fails.
        if (clientInfo == null || NPAEmptyUtil.isNullOrEmpty(clientInfo.getServiceId()) || application == null) {
            NPALogger.w("Parameter is Empty! You have to fill in Parameter(Context, NxGameClientInfo)!");
            return false;
        }

        // Must run before initLogInfo, which reads the context stored here.
        initNecessaryInfo(application, clientInfo);

        return initLogInfo(clientInfo);
    }


}

/*
 * Turns events from a file-patching client into JSON report bodies, stores them through
 * NXFileManager under a millisecond timestamp ID, and uploads them by POST one at a time from a
 * background Handler thread. The report methods each build a body from createBasicReportBody, a
 * log type and a function object, then pass it to sendReport. sendReport refreshes device and
 * network status and, in the network callback, attaches the requested info sections, queues the
 * body and starts the scheduler. ReportScheduler then pops the oldest stored body once per
 * SEND_REPORT_INTERVAL until a pop yields nothing sendable. The singleton shares one session ID,
 * one weak application Context and the download timing fields across all calls, and sendReport
 * runs init lazily when the info objects are missing.
 */
package com.callalin.pub.bar;


import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.callalin.pub.bar.util.NXPatcherNXLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached only through getInstance, since the constructor is private.
 */
class NXReport {

    /**
     * Built by init; checkInitializeComplete needs all three to be non-null, and sendReport
     * dereferences _deviceInfo and _networkInfo after that check.
     */
    private NXDeviceInfo _deviceInfo = null;
    private NXNetworkInfo _networkInfo = null;
    private NXBuildInfo _buildInfo = null;

    /**
     * Holds the application Context rather than whatever the caller passed, so the singleton does
     * not keep a screen alive; getContext returns null before anything is stored or once the
     * reference is cleared.
     */
    private WeakReference<Context> _contextRef = null;
    /**
     * Report IDs are System.currentTimeMillis values, so the priority queue's head is the oldest
     * stored report; only the IDs are kept in memory, while the bodies are saved and popped
     * through NXFileManager.
     */
    private Queue<Long> reportIDQueue = new PriorityQueue<>();
    /**
     * Download timing state: the start time is set by reportDownloadStart, the real byte count by
     * saveDownloadSizeReal, and the two _prevReported fields form the baseline that
     * reportDownloadSpeed measures each interval against.
     */
    private long _downloadStartTime = 0;
    private long _downloadedByteReal = 0;
    private long _prevReportedTime = 0;
    private long _prevReportedSize = 0;

    private final String NXReportKeyDevice = "device";
    private final String NXReportKeyNetwork = "network";
    private final String NXReportKeyBuild = "build";
    private final String NXReportKeyFunction = "function";
    private final String NXReportKeySDK = "sdk";
    private final String NXReportKeyError = "error";

    private final String NXReportKeyTypeCall = "call";
    private final String NXReportKeyTypeResult = "result";
    private final String NXReportKeyTypeProgress = "progress";

    private final String NXReportKeyInit = "init";
    private final String NXReportKeyCheckBuild = "check_build";
    private final String NXReportKeyCheckResource = "check_resource";
    private final String NXReportKeyStartDownload = "start_download";
    private final String NXReportKeyCheckPatchVersion = "check_patch_version";
    private final String NXReportKeyValidateResource = "validate_resource";
    private final String NXReportKeyWiFiNotification = "wifi_notification";
    private final String NXReportKeyDownloadInfo = "download_info";
    private final String NXReportKeyTimeStamp = "time_stamp";
    private final String NXReportKeyStartTime = "start_time";
    private final String NXReportKeyEndTime = "end_time";
    private final String NXReportKeySendLocalPush = "send_local_push";
    private final String NXReportKeyIsBackground = "is_background";
    private final String NXReportKeyLogType = "log_type";

    private final String NXReportLogTypeCategoryLog = "log";
    private final String NXReportLogTypeCategoryError = "error";
    private final String NXReportLogTypeCategoryDownloadSpeed = "download-speed";

    /**
     * Trimming in saveReportDataToQueue starts only when more than this many IDs are queued, so
     * after a save the queue holds at most 51 IDs.
     */
    private final int MAX_REPORT_ID_QUEUE_SIZE = 50;
    /**
     * Delay in milliseconds between uploads, so the scheduler posts at most one report per second.
     */
    private final int SEND_REPORT_INTERVAL = 1000;

    /**
     * Message codes for ReportScheduler: START begins the upload loop, REPEAT sends one report and
     * reschedules itself, STOP cancels pending repeats.
     */
    private final int MESSAGE_SCHEDULER_START = 28320;
    private final int MESSAGE_SCHEDULER_STOP = 28321;
    private final int MESSAGE_SCHEDULER_REPEAT = 28322;

    private String marketGameId;
    /**
     * Generated once, when the singleton is built, so all reports from the same process share one
     * session_id.
     */
    private String sessionId = UUID.randomUUID().toString();
    private String sdkVersion;
    private String REPORT_API_URL = "https://toy.log.nexon.io";
    private Handler _reportSendScheduler;
    /**
     * Runs on the looper of the report HandlerThread, so uploads happen off the caller's thread;
     * handleMessage reads and writes the active flag on that thread, which keeps a second START
     * from starting a parallel loop.
     */
    public class ReportScheduler extends Handler {

        private boolean isSchedulerActivate;

        public ReportScheduler(Looper looper) {
            super(looper);
            // Starts inactive so that the first START message begins the loop.
            inactivateScheduler();
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MESSAGE_SCHEDULER_START:
                    // A START while the loop is running is ignored; without this check a second
                    // REPEAT chain would run and double the send rate.
                    if (!isSchedulerActivate()) {
                        activateScheduler();
                        sendEmptyMessage(MESSAGE_SCHEDULER_REPEAT);
                    }
                    break;

                case MESSAGE_SCHEDULER_REPEAT:
                    // One report per tick: if a body was posted, the next tick is queued one
                    // interval later; if the pop yielded nothing sendable (empty queue, no stored
                    // data, or a body without log_type), the loop goes idle until sendReport posts
                    // START again.
                    if (NXReport.this.sendReportInQueue()) {
                        sendEmptyMessageDelayed(MESSAGE_SCHEDULER_REPEAT, SEND_REPORT_INTERVAL);
                    } else {
                        inactivateScheduler();
                    }
                    break;

                case MESSAGE_SCHEDULER_STOP:
                    // Clears the flag and removes the pending REPEAT, so no further upload runs
                    // until the next START.
                    if (isSchedulerActivate()) {
                        inactivateScheduler();
                        removeMessages(MESSAGE_SCHEDULER_REPEAT);
                    }
                    break;

                default:
                    break;
            }
        }

        public void activateScheduler() {
            isSchedulerActivate = true;
        }

        public void inactivateScheduler() {
            isSchedulerActivate = false;
        }

        public boolean isSchedulerActivate() {
            return isSchedulerActivate;
        }
    }

    private NXReport() { }

    /**
     * Returns the one instance held by LazyHolder; the JVM creates it when that class is first
     * initialized, on the first call here.
     */
    public static NXReport getInstance() {
        return LazyHolder.INSTANCE;
    }

    private Context getContext() {
        if (_contextRef != null && _contextRef.get() != null) {
            return _contextRef.get();
        }
        return null;
    }

    /**
     * A null Context leaves the earlier reference in place; otherwise the application Context is
     * stored, so the repeated calls from the report methods keep pointing at the same target.
     */
    private void setContextRef(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            _contextRef = new WeakReference<>(appContext);
        }
    }
    public static class LazyHolder {
        static final NXReport INSTANCE = new NXReport();

        private LazyHolder() {}
    }

    /**
     * Creates the thread and scheduler on first use; the thread is started before its looper is
     * fetched because HandlerThread.getLooper returns null for a thread that has not been started.
     */
    private Handler getReportSendScheduler() {

        if (_reportSendScheduler == null) {
            HandlerThread reportThread = new HandlerThread("com.callalin.pub.bar.report");
            reportThread.start();
            _reportSendScheduler = new ReportScheduler(reportThread.getLooper());
        }

        return _reportSendScheduler;
    }

    private void activateSendReportScheduler() {
        NXLog.d("activateSendReportScheduler");
        getReportSendScheduler().sendEmptyMessage(MESSAGE_SCHEDULER_START);
    }

    private void stopSendReportScheduler() {
        getReportSendScheduler().sendEmptyMessage(MESSAGE_SCHEDULER_STOP);
    }

    /**
     * True once init has built all three info objects.
     */
    private boolean checkInitializeComplete() {
        return (_deviceInfo != null && _networkInfo != null && _buildInfo != null);
    }

    /**
     * Saves the body under a millisecond timestamp ID and records that ID; synchronized together
     * with getReportDataInQueue so that a save and a pop on different threads do not interleave on
     * the queue.
     */
    private synchronized void saveReportDataToQueue(Context context, JSONObject reportBody) {

        long reportID = System.currentTimeMillis();

        try {
            // Example: with 51 IDs queued, the smallest (oldest) ID is removed and its stored
            // report popped and discarded, and the new ID then brings the count back to 51.
            if (reportIDQueue.size() > MAX_REPORT_ID_QUEUE_SIZE) {
                long oldReportID = Collections.min(reportIDQueue);
                reportIDQueue.remove(oldReportID);
                NXFileManager.popReportDataByReportID(context, oldReportID);
            }

            reportIDQueue.offer(reportID);
            NXFileManager.saveReportJsonWithReportID(
                    context,
                    reportID,
                    reportBody
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the oldest ID and returns its stored body, or null when the queue is empty or the
     * pop throws; the ID is gone either way, so a failed read is not retried.
     */
    private synchronized JSONObject getReportDataInQueue() {
        JSONObject reportData = null;
        Long reportID;

        if (reportIDQueue != null) {
            try {
                reportID = reportIDQueue.poll();
                if (reportID != null) {
                    // Uses the stored application Context; sendReport queues a body only after
                    // getContext returned non-null, so a Context has been stored for every queued
                    // ID.
                    reportData = NXFileManager.popReportDataByReportID(_contextRef.get(), reportID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return reportData;
    }

    /**
     * Posts at most one stored report and tells the scheduler whether to keep looping; the request
     * goes out with a null callback, so true means a request was started, not that the server
     * accepted it.
     */
    private boolean sendReportInQueue() {

        JSONObject reportBody = getReportDataInQueue();

        // CDN details are added at upload time for download-speed bodies, so they reflect the
        // patch base URL in effect when the report leaves, not when the speed was measured.
        if (null != reportBody && reportBody.has("download_speed")) {
            setCdnInformationToBody(reportBody);
        }

        // Only bodies carrying log_type are posted; every report built in this class sets it
        // through setLogTypeToBody before sendReport.
        if (null != reportBody && reportBody.has(NXReportKeyLogType)) {
            NXNetwork.sendRequest(
                    getContext(),
                    NXNetwork.Methods.POST,
                    REPORT_API_URL,
                    reportBody,
                    null
            );
            return true;
        }

        return false;
    }

    /**
     * Common header of every report. Values are read at call time, so a body built before init has
     * run has null marketGameId and sdkVersion, and org.json's put with a null value removes the
     * key instead of storing null.
     */
    private JSONObject createBasicReportBody() {

        JSONObject reportBody = new JSONObject();

        try {
            reportBody.put("session_id", sessionId);
            reportBody.put("market_game_id", marketGameId);
            reportBody.put("sdk_ver", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reportBody;
    }

    /**
     * Returns null for a null or empty message, which makes reportError skip the report; code 0 is
     * passed, so the error object holds only the message and, when given, stack_trace.
     */
    private JSONObject createErrorBody(String errorMessage, String errorStackTrace) {
        JSONObject error;

        if (TextUtils.isEmpty(errorMessage)) {
            return null;
        }

        error = createErrorJson(0, errorMessage);

        if (!TextUtils.isEmpty(errorStackTrace)) {
            try {
                error.put("stack_trace", errorStackTrace);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return error;
    }

    /**
     * Snapshot of the patcher configuration read from NXPatcher.getConfig at the moment of the
     * call; reportInitResult and reportError attach it under the sdk key.
     */
    private JSONObject createConfigJson() {

        JSONObject configJson = new JSONObject();
        NXPatcher.Config config = NXPatcher.getConfig();

        try {
            configJson.put(
                    "auto_move_to_market",
                    config.getAutoMoveToMarket()
            );
            configJson.put(
                    "app_id",
                    config.getAppId()
            );
            configJson.put(
                    "allows_cellular",
                    config.getAllowCellular()
            );
            configJson.put(
                    "concurrent_download",
                    config.getConcurrentNumber()
            );
            configJson.put(
                    "download_completed_message",
                    config.getDownloadCompletedMessage()
            );
            configJson.put(
                    "download_continue_message",
                    config.getDownloadCompletedMessage()
            );
            configJson.put(
                    "download_progress_message",
                    config.getDownloadProgressMessage()
            );
            configJson.put(
                    "error_download_fail",
                    config.getDownloadFailedMessage()
            );
            configJson.put(
                    "debug_mode",
                    config.isDebugMode()
            );
            configJson.put(
                    "language",
                    config.getLanguage()
            );
            configJson.put(
                    "texture_encoding_type",
                    config.getTextureFormat()
            );
            configJson.put(
                    "quality_level",
                    config.getQualityLevel()
            );
            configJson.put(
                    "streaming_assets_path",
                    config.getStreamingAssetsPath()
            );
            configJson.put(
                    "storage_rate",
                    config.getStorageRate()
            );
            configJson.put(
                    "use_new_api",
                    config.getUseNewApi()
            );
            configJson.put(
                    "google_url",
                    config.getMarketUrl()
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return configJson;
    }

    /**
     * Stamps the current time; reportDownloadStart replaces this stamp with its stored start time.
     */
    private JSONObject createFunctionJson(String functionName, String functionType) {

        JSONObject functionJson = new JSONObject();

        try {
            functionJson.put("name", functionName);
            functionJson.put("type", functionType);
            functionJson.put("time_stamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return functionJson;
    }

    /**
     * current_patch_version is added only when a download group map exists; createDownloadSizeJson
     * dereferences its argument, so both size objects of downloadInfo must be non-null.
     */
    private JSONObject createDownloadInfoJson (NXPatcher.DownloadInformation downloadInfo) {

        JSONObject downloadInfoJson = new JSONObject();

        try {
            downloadInfoJson.put(
                    "total_download_size",
                    createDownloadSizeJson(downloadInfo.getTotalDownloadSize())
            );

            downloadInfoJson.put(
                    "current_download_size",
                    createDownloadSizeJson(downloadInfo.getCurrentDownloadSize())
            );

            if (downloadInfo.getDownloadGroup() != null) {
                downloadInfoJson.put(
                        "current_patch_version",
                        createPatchVersionJson(downloadInfo.getDownloadGroup())
                );
            }

            downloadInfoJson.put(
                    "target_patch_version",
                    downloadInfo.getTargetPatchVersion()
            );

        } catch(JSONException e) {
            e.printStackTrace();
        }

        return downloadInfoJson;
    }

    /**
     * Each map entry becomes its own one-key object in the map's iteration order, e.g. a map
     * {base=3, ui=5} becomes [{"base":3},{"ui":5}].
     */
    private JSONArray createPatchVersionJson (Map<String, Integer> versions) {

        JSONArray patchVersionJson = new JSONArray();

        try {
            for (String key : versions.keySet()) {
                JSONObject patchVersionObject = new JSONObject();
                patchVersionObject.put(key, versions.get(key));
                patchVersionJson.put(patchVersionObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return patchVersionJson;
    }

    private JSONObject createDownloadSizeJson(NXPatcherDownloadSize size) {

        JSONObject sizeJson = new JSONObject();

        try {
            sizeJson.put(
                    "total_byte",
                    size.getTotalByte()
            );
            sizeJson.put(
                    "total_file_count",
                    size.getTotalFileCount()
            );
            sizeJson.put(
                    "downloaded_byte",
                    size.getDownloadedByte()
            );
            sizeJson.put(
                    "downloaded_file_count",
                    size.getDownloadedFileCount()
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sizeJson;
    }

    /**
     * Code 0 is left out, so a caller passing 0, as createErrorBody does, gets an error object
     * with only a message.
     */
    private JSONObject createErrorJson(int code, String message) {

        JSONObject errorJson = new JSONObject();

        try {
            if (code != 0) {
                errorJson.put("code", code);
            }
            errorJson.put("message", message);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errorJson;
    }

    /**
     * These three setters dereference their info object without a null check;
     * setInformationToReportBody checks for null before calling any of them.
     */
    private void setDeviceInfoToBody(JSONObject body) {

        try {
            body.put(
                    NXReportKeyDevice,
                    _deviceInfo.toJsonObject()
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setNetworkInfoToBody(JSONObject body) {

        try {
            body.put(
                    NXReportKeyNetwork,
                    _networkInfo.toJsonObject()
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setBuildInfoToBody(JSONObject body) {

        try {
            body.put(
                    NXReportKeyBuild,
                    _buildInfo.toJsonObject()
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The IP comes from NXNetwork.convertIp on the base URL; each key is written only when its
     * value is non-empty, so an empty URL or empty conversion result leaves that key out of the
     * body.
     */
    private void setCdnInformationToBody(JSONObject body) {

        String url = NXPatcher.getPatchFileBaseUrl();
        String ip = NXNetwork.convertIp(url);

        try {
            if (!TextUtils.isEmpty(url)) {
                body.put("cdn_url", url);
            }

            if (!TextUtils.isEmpty(ip)) {
                body.put("cdn_ip", ip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The log type is a fixed prefix followed by the category, e.g. the "error" category gives a
     * value ending in "-error"; sendReportInQueue posts only bodies that carry this key.
     */
    private void setLogTypeToBody(JSONObject body, String logTypeCategory) {
        String logType = "nxpatcher.sdk.android-" + logTypeCategory;
        try {
            if (!TextUtils.isEmpty(logType)) {
                body.put(NXReportKeyLogType, logType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds only sections that are both requested and already built; a requested section whose info
     * object is still null is left out without notice.
     */
    private void setInformationToReportBody(JSONObject body, Set<ReportInformation> targetInfoSet) {

        if (targetInfoSet.contains(ReportInformation.DEVICE_INFO) && _deviceInfo != null) {
            setDeviceInfoToBody(body);
        }

        if (targetInfoSet.contains(ReportInformation.BUILD_INFO) && _buildInfo != null) {
            setBuildInfoToBody(body);
        }

        if (targetInfoSet.contains(ReportInformation.NETWORK_INFO) && _networkInfo != null) {
            setNetworkInfoToBody(body);
        }
    }

    /**
     * Drops the report when no Context is stored. Otherwise it builds the info objects if any is
     * missing, refreshes device status directly and network status through a callback; only in
     * that callback are the sections attached, the body saved and the scheduler started, so
     * nothing is stored until onResult is called.
     */
    private void sendReport(JSONObject reportBody, Set<ReportInformation> targetInfoSet) {

        if (getContext() != null) {
            if (!checkInitializeComplete()) {
                init(getContext());
            }

            _deviceInfo.setCurrentDeviceStatus(getContext());
            // reportBody and targetInfoSet are captured by the callback; the report methods do not
            // touch the body after calling sendReport, so it is finished only when onResult adds
            // the sections.
            _networkInfo.setCurrentNetworkStatus(getContext(), new ICheckIPAddressHandler() {
                @Override
                public void onResult() {
                    setInformationToReportBody(reportBody, targetInfoSet);
                    saveReportDataToQueue(getContext(), reportBody);
                    activateSendReportScheduler();
                }
            });
        }
    }

    /**
     * Stores the Context first, then reads the app ID and version and builds the info objects from
     * getContext, so they receive the application Context rather than the argument. Calling it
     * again replaces all three objects.
     */
    public void init(Context appContext) {
        setContextRef(appContext);

        NXSystemInfo.setNetCapabilitiesEnabled(appContext);
        NXPatcher.Config config = NXPatcher.getConfig();
        marketGameId = config.getAppId();
        sdkVersion = NXPatcher.getSdkVersion();
        _deviceInfo = new NXDeviceInfo(getContext());
        _networkInfo = new NXNetworkInfo(getContext());
        _buildInfo = new NXBuildInfo(getContext());
    }

    /**
     * Latest count of bytes actually downloaded; reportDownloadSpeed and reportDownloadResult read
     * it, so it has to be updated before they are called for their figures to include new
     * progress.
     */
    public void saveDownloadSizeReal(long downloadedByte) {
        _downloadedByteReal = downloadedByte;
    }

    /**
     * Only refreshes the stored Context; no report is built.
     */
    public void reportFileDownloaded(Context context) {
        setContextRef(context);
    }

    /**
     * Call-type reports attach device and build sections; the result reports below also request
     * the network section, except reportWiFiNotificationResult.
     */
    public void reportCheckBuild(Context context) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyCheckBuild, NXReportKeyTypeCall);

        try {
            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO)
        );
    }

    /**
     * targetBuildVersion is read only when buildStatus is non-null and is dereferenced there, so
     * it must be non-null in that case; an empty string leaves build_version out.
     */
    public void reportCheckBuildResult(Context context, NXPatcher.BuildStatus buildStatus, NXPatcher.Error error, String targetBuildVersion) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyCheckBuild, NXReportKeyTypeResult);

        try {
            if (buildStatus != null) {
                functionBody.put("build_status", buildStatus.getStatus().toString());
                if(!targetBuildVersion.isEmpty()) {
                    functionBody.put("build_version",targetBuildVersion);

                }


            }

            if (error != null) {
                functionBody.put("error", createErrorJson(error.getCode(), error.getMessage()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO,
                ReportInformation.NETWORK_INFO)
        );
    }

    public void reportInit(Context context) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyInit, NXReportKeyTypeCall);

        try {
            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO)
        );
    }

    /**
     * The boolean argument is written to is_success unchanged; the config snapshot goes under the
     * sdk key next to the function object.
     */
    public void reportInitResult(Context context, boolean isAlreadyInit, NXPatcher.Error error) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyInit, NXReportKeyTypeResult);

        try {
            functionBody.put("is_success", isAlreadyInit);

            if (error != null) {
                functionBody.put("error", createErrorJson(
                        error.getCode(),
                        error.getMessage()
                ));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject configBody = createConfigJson();
        try {
            reportBody.put(NXReportKeyFunction, functionBody);
            reportBody.put(NXReportKeySDK, configBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO,
                ReportInformation.NETWORK_INFO)
        );
    }

    /**
     * tags are copied into a JSON array under group only when non-null; an empty array still
     * produces an empty group list.
     */
    public void reportCheckPatchVersion(Context context, String[] tags) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyCheckPatchVersion, NXReportKeyTypeCall);

        try {
            reportBody.put(NXReportKeyFunction, functionBody);

            if(tags != null) {
                functionBody.put("group", new JSONArray(Arrays.asList(tags)));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO)
        );
    }

    /**
     * patch_version is written unconditionally, even alongside an error, while patch_status and
     * error appear only when their arguments are non-null.
     */
    public void reportCheckPatchVersionResult(Context context, NXPatcher.PatchStatus patchStatus, int version, NXPatcher.Error error) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyCheckPatchVersion, NXReportKeyTypeResult);

        try {
            functionBody.put("patch_version", version);

            if (patchStatus != null) {
                functionBody.put("patch_status", patchStatus.getStatus().toString());
            }

            if (error != null) {
                functionBody.put("error", createErrorJson(
                        error.getCode(),
                        error.getMessage()
                ));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO,
                ReportInformation.NETWORK_INFO)
        );
    }

    /**
     * Takes no Context, so it relies on one stored by an earlier call, and sendReport drops the
     * report if none exists. Nothing is sent for a null or empty map, or when no file qualifies.
     */
    public void reportEveErrorResult(Map<String, NXPatcher.File> files, int targetPatchVersion) {
        if (files == null || files.size() == 0) {
            return ;
        }

        ArrayList<String> errorFiles = new ArrayList<>();

        for (NXPatcher.File file : files.values()) {
            // Only files of the EVE_RESOURCE_GROUP_NAME group in the DownloadFail state qualify;
            // getGroupName is dereferenced, so each file needs a non-null group name.
            if (file.getGroupName().equals(NXPatcher.EVE_RESOURCE_GROUP_NAME)
                    && file.getFileState() == NXPatcherFile.FileState.DownloadFail) {
                errorFiles.add(file.getPath());
            }
        }

        if (errorFiles.size() == 0) {
            return ;
        }

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryError);
        JSONObject functionBody = createFunctionJson("eve_error", NXReportKeyTypeResult);

        JSONArray files_json = new JSONArray();

        for (String file : errorFiles) {
            files_json.put(file);

        }

        try {
            functionBody.put("patch_version", targetPatchVersion);
            // files holds the text of a JSON array, e.g. the string ["a.bin","b.bin"], rather than
            // a nested array.
            functionBody.put("files", files_json.toString());

            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO,
                ReportInformation.NETWORK_INFO)
        );
    }

    public void reportValidateResource(Context context) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyValidateResource, NXReportKeyTypeCall);

        try {
            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO)
        );
    }

    public void reportValidateResourceResult(Context context, NXPatcher.Error error) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyValidateResource, NXReportKeyTypeResult);

        if (error != null) {
            try {
                functionBody.put("error", createErrorJson(
                        error.getCode(),
                        error.getMessage()
                ));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO,
                ReportInformation.NETWORK_INFO)
        );
    }

    /**
     * need_verify is written from needValidation in every case; group follows the same null rule
     * as reportCheckPatchVersion.
     */
    public void reportCheckResource(Context context, boolean needValidation, String[] tags) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyCheckResource, NXReportKeyTypeCall);

        try {
            functionBody.put("need_verify", needValidation);

            if (tags != null) {
                functionBody.put("group", new JSONArray(Arrays.asList(tags)));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO)
        );
    }

    /**
     * Each part appears only when its argument is non-null; download information is expanded by
     * createDownloadInfoJson into size and version objects.
     */
    public void reportCheckResourceResult(Context context, NXPatcher.PatchStatus patchStatus, NXPatcher.DownloadInformation downloadInfo, NXPatcher.Error error) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyCheckResource, NXReportKeyTypeResult);

        try {
            if (patchStatus != null) {
                functionBody.put("patch_status", patchStatus.getStatus().toString());
            }

            if (downloadInfo != null) {
                functionBody.put(
                        NXReportKeyDownloadInfo,
                        createDownloadInfoJson(downloadInfo)
                );
            }

            if (error != null) {
                functionBody.put("error", createErrorJson(
                        error.getCode(),
                        error.getMessage()
                ));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO,
                ReportInformation.NETWORK_INFO)
        );
    }

    /**
     * Resets the speed baseline: the previous report time becomes the start time and the previous
     * size 0, so the first reportDownloadSpeed measures from the start of the download.
     */
    public void reportDownloadStart(Context context) {
        setContextRef(context);

        _downloadStartTime = System.currentTimeMillis();
        _prevReportedTime = _downloadStartTime;
        _prevReportedSize = 0;

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyStartDownload, NXReportKeyTypeCall);

        try {
            // The function stamp is replaced by the stored start time, so this report and the
            // later duration in reportDownloadSpeed use one reference point.
            functionBody.remove("time_stamp");
            functionBody.put("time_stamp", _downloadStartTime);
            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO)
        );
    }

    /**
     * Measures the average speed since the previous speed report. Example: last report at 10,000
     * ms with 0 bytes, now 12,000 ms with 1,000,000 bytes, gives diffTime 2000 and 1,000,000 / 2.0
     * = 500,000 bytes per second.
     */
    public void reportDownloadSpeed(final boolean isFinalResult) {
        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryDownloadSpeed);

        long sysCurrentTime = System.currentTimeMillis();
        long diffTime = sysCurrentTime - _prevReportedTime;
        long diffByte = _downloadedByteReal - _prevReportedSize;
        // The baseline moves forward before the speed check, so an interval that yields no report
        // is still consumed and not added to the next one.
        _prevReportedTime = sysCurrentTime;
        _prevReportedSize = _downloadedByteReal;
        float speedPerSec = (diffTime / 1000f > 0.f) ? (diffByte / (diffTime / 1000.f)) : 0.f;

        // A zero or negative speed, including a zero interval, sends nothing.
        if (speedPerSec > 0) {
            try {
                reportBody.put(
                        NXReportKeyTimeStamp,
                        sysCurrentTime
                );
                reportBody.put(
                        "download_speed",
                        speedPerSec
                );
                // Country and market are copied directly from the device info because this report
                // does not request the device section.
                if (_deviceInfo != null) {
                    reportBody.put(
                            "country",
                            _deviceInfo.getCountry()
                    );
                    reportBody.put(
                            "market_code",
                            _deviceInfo.getMarket()
                    );
                }

                // The final report adds the total time since reportDownloadStart and the total
                // real byte count.
                if (isFinalResult) {
                    reportBody.put(
                            "download_duration",
                            (sysCurrentTime - _downloadStartTime)
                    );
                    reportBody.put(
                            "download_size",
                            _downloadedByteReal
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body contains download_speed, so sendReportInQueue adds the CDN URL and IP when
            // it is uploaded.
            sendReport(reportBody, EnumSet.of(
                    ReportInformation.BUILD_INFO,
                    ReportInformation.NETWORK_INFO)
            );
        }
    }

    /**
     * orderedData goes at the top level under states, not inside the function object.
     */
    public void reportDownloadResult(Context context, int targetPatchVersion, JSONArray orderedData, NXPatcher.Error downloadResult) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyStartDownload, NXReportKeyTypeResult);

        try {
            functionBody.put("downloaded_byte", _downloadedByteReal);
            functionBody.put("patch_version", targetPatchVersion);

            if (downloadResult != null) {
                functionBody.put(NXReportKeyError, createErrorJson(
                        downloadResult.getCode(),
                        downloadResult.getMessage())
                );
            }

            if (orderedData != null) {
                reportBody.put("states", orderedData);
            }

            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO,
                ReportInformation.NETWORK_INFO)
        );

        // Example: 5,000,000 bytes over 10,000 ms since reportDownloadStart gives 500 bytes per
        // millisecond; an elapsed time of 0 gives 0.0.
        long currentTime = System.currentTimeMillis();
        long elapsedTime = (currentTime - _downloadStartTime);
        double averageSpeedPerMs = (elapsedTime != 0) ? (_downloadedByteReal / (double) elapsedTime) : 0.0;

        // A null result or code 0 counts as success and emits the completion event; any other code
        // emits the failure event carrying that code.
        if (downloadResult == null || downloadResult.getCode() == 0) {
            NXPatcherNXLog.getInstance().sendDownloadCompleteEventKeys(0, averageSpeedPerMs);
        } else if (downloadResult != null) {
            NXPatcherNXLog.getInstance().sendDownloadFailedNXLog(downloadResult.getCode(), averageSpeedPerMs);
        }
    }

    public void reportWiFiNotification(Context context) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyWiFiNotification, NXReportKeyTypeCall);

        try {
            reportBody.put(NXReportKeyFunction, functionBody);;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO)
        );
    }

    /**
     * Attaches only device and build sections, unlike most result reports.
     */
    public void reportWiFiNotificationResult(Context context, boolean possibleSendLocalPush, boolean isDontShowAgainChecked) {
        setContextRef(context);

        JSONObject reportBody = createBasicReportBody();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryLog);
        JSONObject functionBody = createFunctionJson(NXReportKeyWiFiNotification, NXReportKeyTypeResult);

        try {
            functionBody.put(NXReportKeySendLocalPush, possibleSendLocalPush);
            functionBody.put(NXReportKeyIsBackground, isDontShowAgainChecked);
            reportBody.put(NXReportKeyFunction, functionBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO)
        );
    }

    @Keep
    public interface ICheckIPAddressHandler {
        void onResult();
    }

    @Keep
    public enum ReportInformation {
        DEVICE_INFO,
        NETWORK_INFO,
        BUILD_INFO
    }

    /**
     * Takes no Context, so it depends on one stored earlier. The config snapshot is built before
     * the message check, and a null or empty message returns without sending anything.
     */
    public void reportError(String errorMessage, String errorStackTrace) {
        JSONObject reportBody = createBasicReportBody();
        JSONObject configBody = createConfigJson();
        setLogTypeToBody(reportBody, NXReportLogTypeCategoryError);
        JSONObject functionBody = createFunctionJson(NXReportKeyError, NXReportKeyTypeResult);
        JSONObject errorBody = createErrorBody(errorMessage, errorStackTrace);
        if (errorBody == null) {
            return ;
        }

        try {
            functionBody.put("error", errorBody);

            reportBody.put(NXReportKeyFunction, functionBody);
            reportBody.put(NXReportKeySDK, configBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendReport(reportBody, EnumSet.of(
                ReportInformation.DEVICE_INFO,
                ReportInformation.BUILD_INFO,
                ReportInformation.NETWORK_INFO)
        );
    }
}

/*
 * Drives a resource patching flow as a set of static calls that share module-level state. init
 * asks the server for version data, with a static-plus-group fallback, then fetches patch data and
 * stores Version, Patch and BuildStatus in static fields. checkBuild, checkPatchVersion,
 * checkResource and validateResource run their work on one background HandlerThread and read those
 * fields; the _checkVersionInProgress flag blocks overlapping checks, and only the finish methods
 * clear it. startDownload verifies status, space and network, persists the download state, then
 * starts and binds NXPatcherDownloadService, whose callbacks arrive in _downloaderHandler and go
 * to the registered handler. The expected call order is init, then a status or resource check,
 * then startDownload.
 */
package com.callalin.pub.bar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.callalin.pub.bar.util.NXApplicationUtil;
import com.callalin.pub.bar.util.NXPatcherNXLog;
import com.callalin.pub.bar.util.NXReflection;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class NXPatcher {

    /**
     * Group used by the single-group overloads. checkPatchVersion adds it to every explicit group
     * list, and checkResource adds it whenever loadSDKConfig is true, so the default group is
     * checked together with any named groups.
     */
    static String DEFAULT_GROUP_NAME = "default";
    /**
     * Extra group that checkResource adds next to the default group when loadSDKConfig is true. A
     * patch that lacks this group therefore fails the group-name check in that path.
     */
    static String EVE_RESOURCE_GROUP_NAME = "nxpatch_eve";

    /**
     * Results of the most recent checks, shared by every static entry point. requestVersion clears
     * them through initializeClassVariable before each server request, and removeAllPatchData
     * clears them before deleting files.
     */
    private static BuildStatus _buildStatus = null;
    private static PatchStatus _patchStatus = null;
    /**
     * Created lazily, only by wrappedCheckVersion, for the deprecated handlers. It holds no data
     * of its own; each of its getters reads the other static fields when called.
     */
    @Deprecated
    private static PatchInformation _patchInfo;
    private static DownloadInformation _downloadInformation = null;
    private static Patch _patch = null;
    private static Version _version = null;
    /**
     * Groups that belong to the current or next download. PatchStatus compares it with a requested
     * set to report Downloading, analyzeResource adds to it, and startDownloadInternal reloads it
     * from storage before starting the service. stopDownloadInternal and OnCompleteAsyncTask clear
     * it.
     */
    private static Set<String> _downloadingGroupList = new HashSet<>();

    /**
     * Set true once StartDownloadAsyncTask has started the service. A later startDownloadInternal
     * then re-runs analyze on the stored group list before downloading. analyzeResource sets it
     * back to false.
     */
    private static boolean _oldAnalyzing = false;
    /**
     * Progress is forwarded to the handler only while this is true. startDownloadInternal seeds it
     * from NXApplicationUtil.isRunningForeground when given a context, and onChangeAppState
     * rewrites it.
     */
    private static boolean _appForeground = true;
    /**
     * App state entries recorded by onChangeAppState during a download and attached to each
     * download result report. startDownloadInternal resets it to null right before handing work to
     * the service.
     */
    private static JSONArray _appStates = null;
    /**
     * Latest byte and file totals reported by the service through onProgress, kept alongside the
     * values stored in _downloadInformation.
     */
    private static long _downloadedSize = 0;
    private static int _downloadedCount = 0;
    /**
     * Set only by loadNativeLibrary, and true only when the xdelta3patcher library loaded without
     * error.
     */
    private static boolean _isXDeltaAvailable = false;


    /**
     * Created on first use by getCheckVersionHandlerThread. Every runnable posted to it runs on
     * that one looper thread, one at a time, in the order it was posted.
     */
    @Nullable
    private static Handler _checkVersionHandlerThread = null;

    /**
     * Application context, held weakly. Each entry point that receives a non-null context replaces
     * it. Later callbacks read it again through getContext or _contextRef.get(), which returns
     * null once the context has been collected.
     */
    @Nullable
    private static WeakReference<Context> _contextRef = null;
    /**
     * Activity that registered the current download handler. When it has been collected, the
     * service callbacks drop both this reference and _patcherDownloadHandler before reporting.
     */
    private static WeakReference<Activity> _downloadContextRef;
    /**
     * Guard shared by init, checkBuild, checkPatchVersion, checkResource and validateResource. A
     * call that reaches the guard while it is true returns without invoking its handler, and only
     * the finish methods reset it to false.
     */
    private static boolean _checkVersionInProgress = false;
    /**
     * Receives download callbacks. It is set only through setDownloadHandler with an Activity
     * context. It holds either an IDownloadHandler or a deprecated IDownloadResultHandler, and
     * every dispatch point tells them apart with instanceof.
     */
    private static IInternalDownloadHandler _patcherDownloadHandler;
    private static Config _config;
    /**
     * One shared ServiceConnection, built by getDownloaderConnection and used for every bind and
     * unbind, so unbindService matches the earlier bindService call.
     */
    @Nullable
    private static ServiceConnection _downloaderConnection = null;
    /**
     * Binder of the bound download service. It is set in onServiceConnected and cleared on
     * disconnect or after completion. StopDownloadAsyncTask calls stop on it when it exists and
     * otherwise binds with a stop action.
     */
    @Nullable
    private static NXPatcherDownloadService.DownloaderBinder _binder = null;

    /********************************************************/
    /*                  Member  Class                       */
    /********************************************************/
    @Keep
    public static class Status {
        /**
         * Build check outcome: -1 error, 0 latest, 1 update needed because the installed build is
         * below the minimum, 2 update available because the build is at or above the minimum but
         * below the latest.
         */
        @Keep
        public enum Build {
            Error(-1),
            Latest(0),
            UpdateNeeded(1),
            UpdateAvailable(2);

            private final int code;

            Build(int code) {
                this.code = code;
            }

            public int getCode() {
                return code;
            }
        }

        /**
         * Patch check outcome: -1 error, 0 latest, 1 update needed, 2 the same group set is
         * downloading in the service, 3 an earlier download of the current version was left
         * unfinished.
         */
        @Keep
        public enum Patch {
            Error(-1),
            Latest(0),
            UpdateNeeded(1),
            Downloading(2),
            Paused(3);

            private final int code;

            Patch(int code) {
                this.code = code;
            }

            public int getCode() {
                return code;
            }
        }
    }

    /**
     * Result of comparing the installed build number with the server's latest and minimum build
     * numbers. Once built, it is stored in _buildStatus and read by startDownloadInternal.
     */
    @Keep
    public static class BuildStatus {
        private Status.Build _buildStatus;

        /**
         * Used only for error results. setStatus fills the status right after construction.
         */
        private BuildStatus() {
        }

        private void setStatus(Status.Build buildStatus) {
            this._buildStatus = buildStatus;
        }

        public Status.Build getStatus() {
            return _buildStatus;
        }

        /**
         * Chooses Latest, then UpdateAvailable, then UpdateNeeded. Example: latest 120 and minimum
         * 100 give Latest for installed 120, UpdateAvailable for 110 and UpdateNeeded for 95. The
         * minimum is read from the static _version; requestVersion and requestGroupVersionData
         * assign that field to the same object just before calling this.
         */
        public BuildStatus(Context context, Version nxSdkVersion) {
            int currentBuildNumber = NXSystemInfo.getBuildNumber(context);
            if (nxSdkVersion.getLatestBuildNumber() <= currentBuildNumber) {
                _buildStatus = Status.Build.Latest;
            } else if (_version.getMinBuildNumber() <= currentBuildNumber) {
                _buildStatus = Status.Build.UpdateAvailable;
            } else {
                _buildStatus = Status.Build.UpdateNeeded;
            }
        }
    }

    /**
     * Patcher settings. The private constructor supplies the defaults, the setters apply app
     * choices, and loadConfig overlays values saved from the server's SDK config response.
     */
    @Keep
    public static class Config {
        /**
         * Keys in the server's SDK config JSON. loadConfig uses the same names as keys in the
         * nxpub_sdk_config preferences.
         */
        final String NXPatchConfigEnableSdkConfig = "enable_sdk_config";
        final String NXPatchConfigAppleId = "app_id";
        final String NXPatchConfigAutoMoveToMarket = "auto_move_to_market";
        final String NXPatchConfigAllowsCellular = "allows_cellular";
        final String NXPatchConfigConcurrentDownload = "concurrent_download";
        final String NXPatchConfigDownloadCompletedMessage = "download_completed_message";
        final String NXPatchConfigDownloadContinueMessage = "download_continue_message";
        final String NXPatchConfigDownloadProgressMessage = "download_progress_message";
        final String NXPatchConfigDownloadPausedMessage = "download_paused_message";
        final String NXPatchConfigDownloadFailedMessage = "error_download_fail";
        final String NXPatchConfigDebugMode = "debug_mode";
        final String NXPatchConfigLanguage = "language";
        final String NXPatchConfigTextureFormat = "texture_encoding_type";
        final String NXPatchConfigQualityLevel = "quality_level";
        final String NXPatchConfigStreamingAssetsPath = "streaming_assets_path";
        final String NXPatchConfigStorageRate = "storage_rate";
        final String NXPatchConfigUseNewApi = "use_new_api";
        final String NXPatchConfigMarketUrl = "market_url";


        private String appId;
        private boolean autoMoveToMarket;
        private boolean allowCellular;
        private int conDownload;
        private double storageRate;
        private java.io.File fileRoot;
        private String downloadCompletedMessage;
        private String downloadProgressMessage;
        private String downloadPausedMessage;
        private String downloadFailedMessage;
        private boolean debugMode;
        private String language;
        private String textureFormat;
        private int qualityLevel;
        private String streamingAssetsPath;
        private boolean systemDebug;
        private boolean useNewApi;
        private String marketUrl;

        /**
         * Defaults: 20 concurrent downloads, cellular allowed, storage rate 1.0, new API on, empty
         * market URL, and null messages so the getters fall back to localized text.
         */
        private Config() {
            useNewApi=true;
            autoMoveToMarket = false;
            appId = null;
            conDownload = 20;
            allowCellular = true;
            downloadCompletedMessage = null;
            downloadProgressMessage = null;
            downloadPausedMessage = null;
            downloadFailedMessage = null;
            fileRoot = null;
            debugMode = false;
            language = null;
            textureFormat = null;
            qualityLevel = 0;
            streamingAssetsPath = null;
            storageRate = 1.0;
            systemDebug = false;
            marketUrl = "";
            try {
                // Debug mode is also on when the system property equals "true" in any letter case.
                // A failed lookup is only printed and leaves systemDebug false.
                systemDebug = "true".equalsIgnoreCase(NXSystemInfo.getSystemProp("debug.com.nexon.pub.bar"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each make overload starts from the constructor defaults and sets only the fields it
         * takes.
         */
        public static Config make(String appId) {
            Config config = new Config();
            config.setAppId(appId);
            return config;
        }

        public static Config make(java.io.File fileRoot) {
            Config config = new Config();
            config.setFileRoot(fileRoot);
            return config;
        }

        public static Config make(boolean autoMoveToMarket) {
            Config config = new Config();
            config.setAutoMoveToMarket(autoMoveToMarket);
            return config;
        }

        public static Config make(java.io.File fileRoot, boolean autoMoveToMarket, String appId) {
            Config config = new Config();

            config.setAutoMoveToMarket(autoMoveToMarket);
            config.setFileRoot(fileRoot);
            config.setAppId(appId);
            return config;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public java.io.File getFileRoot() {
            return fileRoot;
        }

        public void setFileRoot(java.io.File fileRoot) {
            this.fileRoot = fileRoot;
        }

        public boolean getAutoMoveToMarket() {
            return autoMoveToMarket;
        }

        public void setAutoMoveToMarket(boolean autoMoveToMarket) {
            this.autoMoveToMarket = autoMoveToMarket;
        }

        public boolean getAllowCellular() {
            return allowCellular;
        }

        public void setAllowCellular(boolean allowCellular) {
            this.allowCellular = allowCellular;
        }

        public int getConcurrentNumber() {
            return conDownload;
        }

        public void setConcurrentNumber(int conDownload) {
            this.conDownload = conDownload;
        }

        /**
         * Null or whitespace-only custom text falls back to the localized string stored under the
         * same key, with the English text as default. The other message getters follow the same
         * rule.
         */
        public String getDownloadCompletedMessage() {
            if (NXPatcher.isNullOrEmpty(downloadCompletedMessage)) {
                return NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "download_completed_message", "Download completed.");
            }

            return downloadCompletedMessage;
        }

        public void setDownloadCompletedMessage(String downloadCompletedMessage) {
            this.downloadCompletedMessage = downloadCompletedMessage;
        }

        /**
         * The returned text keeps its {p} placeholder unchanged; this getter does no substitution.
         */
        public String getDownloadProgressMessage() {
            if (NXPatcher.isNullOrEmpty(downloadProgressMessage)) {
                return NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "download_progress_message", "Download {p} in progress...");
            }
            return downloadProgressMessage;
        }

        public void setDownloadProgressMessage(String downloadProgressMessage) {
            this.downloadProgressMessage = downloadProgressMessage;
        }

        public String getDownloadPausedMessage() {
            if (NXPatcher.isNullOrEmpty(downloadPausedMessage)) {
                return NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "download_paused_message", "Download has been stopped due to network issues.");
            }
            return downloadPausedMessage;
        }

        public void setDownloadPausedMessage(String downloadPausedMessage) {
            this.downloadPausedMessage = downloadPausedMessage;
        }

        public String getDownloadFailedMessage() {
            if (NXPatcher.isNullOrEmpty(downloadFailedMessage)) {
                return NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_download_fail", "Patch download failed.");
            }
            return downloadFailedMessage;
        }

        public void setDownloadFailedMessage(String downloadFailedMessage) {
            this.downloadFailedMessage = downloadFailedMessage;
        }

        /**
         * True if either the setter or the system property turned it on. setDebugMode(false)
         * therefore cannot turn off debug mode that the property enabled.
         */
        public boolean isDebugMode() {
            return debugMode || systemDebug;
        }

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        public String getStreamingAssetsPath() {
            return streamingAssetsPath;
        }

        public void setStreamingAssetsPath(String streamingAssetsPath) {
            this.streamingAssetsPath = streamingAssetsPath;
        }

        /**
         * Multiplier used in startDownloadInternal: free space must be at least rate times the
         * bytes still to download. For example, a rate of 1.5 with 200 MB left needs 300 MB free.
         */
        public double getStorageRate() {
            return storageRate;
        }

        public void setStorageRate(double storageRate) {
            this.storageRate = storageRate;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getTextureFormat() {
            return textureFormat;
        }

        public void setTextureFormat(String textureFormat) {
            this.textureFormat = textureFormat;
        }

        /**
         * Stores the enum's string form; for example ETC1A stores "etc1-alpha".
         */
        public void setTextureFormat(ResourceConfig.TextureFormat textureFormat) {
            this.textureFormat = textureFormat.getValue();
        }

        public int getQualityLevel() {
            return qualityLevel;
        }

        public void setQualityLevel(int qualityLevel) {
            this.qualityLevel = qualityLevel;
        }

        public boolean getUseNewApi() {
            return useNewApi;
        }

        public void setUseNewApi(boolean newApi) {
            useNewApi =  newApi;
        }

        public String getMarketUrl() {
            return marketUrl;
        }

        public void setMarketUrl(String url) {
            marketUrl = url;
        }

        /**
         * Builds a JSON snapshot with its own short key names. Null fields are omitted, quality
         * level 0 is omitted, and the paused and failed messages, storage rate and debug flags are
         * never included. A JSONException is only printed, and the partly filled object is still
         * returned.
         */
        public JSONObject toJson() {
            JSONObject config = new JSONObject();
            try {
                config.put("max_download", conDownload);
                config.put("auto_market", autoMoveToMarket);

                if (fileRoot != null) {
                    config.put("file_root", fileRoot.getAbsolutePath());
                }

                if (appId != null) {
                    config.put("app_id", appId);
                }

                if (downloadCompletedMessage != null) {
                    config.put("msg_complete", downloadCompletedMessage);
                }

                if (downloadProgressMessage != null) {
                    config.put("msg_progress", downloadProgressMessage);
                }

                config.put("allow_cell", allowCellular);

                if (language != null) {
                    config.put("config_language", language);
                }

                if (textureFormat != null) {
                    config.put("config_texture_format", textureFormat);
                }

                if (qualityLevel != 0) {
                    config.put("config_quality_level", qualityLevel);
                }
            } catch (JSONException excep) {
                excep.printStackTrace();
            }

            return config;
        }

        /**
         * Saves server values to the nxpub_sdk_config preferences and then applies them through
         * loadConfig(). A null response or an empty language skips the saving step and only
         * reapplies what is already stored.
         */
        public void loadConfig(JSONObject response, String language) {
            if (null != response && language.length() > 0) {
                try {
                    SharedPreferences.Editor editor = NXSystemInfo.getPreferences(_contextRef.get(), "nxpub_sdk_config").edit();

                    // enable_sdk_config set to false wipes every stored value and returns without
                    // calling loadConfig(), so the fields already in this object stay as they are.
                    if (response.has(NXPatchConfigEnableSdkConfig) && !response.getBoolean(NXPatchConfigEnableSdkConfig)) {
                        editor.clear();
                        editor.apply();
                        return;
                    }

                    // A key missing from the response is removed from storage, so a value saved
                    // earlier stops overriding the default. The same rule applies to each key
                    // below.
                    if (response.has(NXPatchConfigAutoMoveToMarket)) {
                        editor.putBoolean(NXPatchConfigAutoMoveToMarket, response.getBoolean(NXPatchConfigAutoMoveToMarket));
                    } else {
                        editor.remove(NXPatchConfigAutoMoveToMarket);
                    }

                    if (response.has(NXPatchConfigAllowsCellular)) {
                        editor.putBoolean(NXPatchConfigAllowsCellular, response.getBoolean(NXPatchConfigAllowsCellular));
                    } else {
                        editor.remove(NXPatchConfigAllowsCellular);
                    }

                    if (response.has(NXPatchConfigConcurrentDownload)) {
                        editor.putInt(NXPatchConfigConcurrentDownload, response.getInt(NXPatchConfigConcurrentDownload));
                    } else {
                        editor.remove(NXPatchConfigConcurrentDownload);
                    }

                    if (response.has(NXPatchConfigStorageRate)) {
                        // Stored as a float because SharedPreferences has no double type, so the
                        // rate keeps only float precision.
                        editor.putFloat(NXPatchConfigStorageRate, (float) response.getDouble(NXPatchConfigStorageRate));
                    } else {
                        editor.remove(NXPatchConfigStorageRate);
                    }


                    if (response.has(NXPatchConfigUseNewApi)) {
                        editor.putBoolean(NXPatchConfigUseNewApi, response.getBoolean(NXPatchConfigUseNewApi));
                    } else {
                        editor.remove(NXPatchConfigUseNewApi);
                    }

                    if (response.has(NXPatchConfigMarketUrl)) {
                        editor.putString(NXPatchConfigMarketUrl, response.getString(NXPatchConfigMarketUrl));
                    } else {
                        editor.remove(NXPatchConfigMarketUrl);
                    }

                    // The four message texts are passed to NXPatcherLocalizationManager with the
                    // language code instead of being copied directly like the keys above.
                    NXPatcherLocalizationManager.saveLocalizedString(editor, response, NXPatchConfigDownloadProgressMessage, language);
                    NXPatcherLocalizationManager.saveLocalizedString(editor, response, NXPatchConfigDownloadCompletedMessage, language);
                    NXPatcherLocalizationManager.saveLocalizedString(editor, response, NXPatchConfigDownloadPausedMessage, language);
                    NXPatcherLocalizationManager.saveLocalizedString(editor, response, NXPatchConfigDownloadFailedMessage, language);

                    // Reached only when no JSONException occurred. If a wrongly typed value
                    // throws, the exception is printed, the editor is never applied, and nothing
                    // from this response is stored.
                    editor.apply();
                } catch(JSONException e){
                    e.printStackTrace();
                }

                loadConfig();
            } else {
                loadConfig();
            }
        }

        /**
         * Overrides a field only when its key is stored, so fields without a stored value keep
         * whatever the app set. Because contains() is checked first, the default arguments to the
         * getters below are never used.
         */
        public void loadConfig() {
            SharedPreferences prefs = NXSystemInfo.getPreferences(_contextRef.get(), "nxpub_sdk_config");

            if (prefs.contains(NXPatchConfigAutoMoveToMarket)) {
                setAutoMoveToMarket(prefs.getBoolean(NXPatchConfigAutoMoveToMarket, false));
            }

            if (prefs.contains(NXPatchConfigAllowsCellular)) {
                setAllowCellular(prefs.getBoolean(NXPatchConfigAllowsCellular, true));
            }

            if (prefs.contains(NXPatchConfigConcurrentDownload)) {
                // The fallback 2 here differs from the constructor's 20, but it never takes effect
                // because the key is known to exist.
                setConcurrentNumber(prefs.getInt(NXPatchConfigConcurrentDownload, 2));
            }

            if (prefs.contains(NXPatchConfigStorageRate)) {
                setStorageRate(prefs.getFloat(NXPatchConfigStorageRate, 1.0f));
            }

            if (prefs.contains(NXPatchConfigUseNewApi)) {
                setUseNewApi(prefs.getBoolean(NXPatchConfigUseNewApi, false));
            }

            if (prefs.contains(NXPatchConfigDownloadProgressMessage)) {
                setDownloadProgressMessage(prefs.getString(NXPatchConfigDownloadProgressMessage, "Download {p} in progress..."));
            }

            if (prefs.contains(NXPatchConfigDownloadCompletedMessage)) {
                setDownloadCompletedMessage(prefs.getString(NXPatchConfigDownloadCompletedMessage, "Download completed."));
            }

            if (prefs.contains(NXPatchConfigDownloadPausedMessage)) {
                setDownloadPausedMessage(prefs.getString(NXPatchConfigDownloadPausedMessage, "Download has been stopped due to network issues."));
            }

            if (prefs.contains(NXPatchConfigDownloadFailedMessage)) {
                setDownloadFailedMessage(prefs.getString(NXPatchConfigDownloadFailedMessage, "Patch download failed."));
            }

            if (prefs.contains(NXPatchConfigMarketUrl)) {
                setMarketUrl(prefs.getString(NXPatchConfigMarketUrl, ""));
            }
        }
    }

    /**
     * Texture formats that can be passed to Config.setTextureFormat, each carrying the string
     * value that the config stores.
     */
    @Keep
    public static class ResourceConfig {
        @Keep
        public enum TextureFormat {
            ETC("etc"),
            ETC1("etc1"),
            ETC1A("etc1-alpha"),
            PVRTC("pvrtc"),
            ATC("atc"),
            ASTC("astc"),

            ETC2("etc2"),
            DXT("dxt");

            private final String format;

            TextureFormat(String format) {
                this.format = format;
            }

            public String getValue() {
                return this.format;
            }
        }
    }

    /**
     * Patcher error made of an SDK code and a message. The static factories attach localized text,
     * and the private three-argument constructor turns an HTTP status and a server error into an
     * SDK code.
     */
    @Keep
    public static class Error {
        /**
         * These 800xx values are what callers receive from getCode. isUndefinedServerError and
         * wrappedCheckVersion branch on some of them.
         */
        public static final int CodeTimeout = 80001;
        public static final int CodeNoConnection = 80002;
        public static final int CodeAuthFail = 80003;
        public static final int CodeServerFailed = 80004;
        public static final int CodeHTTPURLConnectionError = 80005;
        public static final int CodeUserCanceled = 80006;
        public static final int CodeETC = 80099;

        //Service multiple status codes Error
        public static final int CodeWrongFormat = 80101;
        public static final int CodeServiceDenied = 80102;

        //Service defined status codes - 400
        public static final int CodeUnsupportedMarket = 80104;
        public static final int CodeUnregisteredBuildVersion = 80105;
        public static final int CodeAlreadyLatest = 80106;
        public static final int CodeUnregisteredPatchResource = 80115;
        public static final int CodeUnregisteredPatchVersion = 80116;

        //SDK defined status codes
        public static final int CodeCanNotAccessStorage = 80107;
        public static final int CodeDownloadsFail = 80108;
        public static final int CodeDownloaderBusy = 80109;
        public static final int CodeWrongGroupName = 80110;
        public static final int CodeWrongConfigSetting = 80111;
        public static final int CodeInappropriateBuildStatus = 80112;
        public static final int CodeNotEnoughSpace = 80103;
        public static final int CodeTooLargeToDownload = 80118;
        public static final int CodeUsableSpaceZero = 80117;
        public static final int CodeUnexpectedNetworkResponse = 80098;
        public static final int CodeInitMethodNotCalled = 80119;
        public static final int CodeInappropriatePatchStatus = 80121;
        public static final int CodeNeedPatchRecovery = 80122;
        public static final int CodeCreatePatchDataFailed = 80123;
        public static final int CodeServiceTimeout = 80124;


        private int _code;
        private String _msg;

        /**
         * Maps a server error code that arrived with HTTP 400. Four codes map to wrongFormat and
         * four others each map to one service error. Any other code becomes CodeETC with a fixed
         * English message that is not localized.
         */
        private Error error400(Context context, int currentCode) {
            Error error = null;

            switch (currentCode) {
                //Request Body Wrong format
                case 90001:
                case 90002:
                case 90101:
                case 90102:
                    error = wrongFormat();
                    break;
                case 90103:
                    error = unsupportedMarket();
                    break;
                case 90104:
                    error = unregisteredBuildVersion();
                    break;
                case 90106:
                    error = unregisteredPatchResource();
                    break;
                case 90107:
                    error = unregisteredPatchVersion();
                    break;
                default:
                    error = new Error(CodeETC, "Unexpected server error.");
            }

            return error;
        }

        /**
         * The message starts as "serverCode:serverMessage". For HTTP 400, both code and message
         * are replaced by the error400 mapping. For 401, 403 and any other status, that message is
         * kept and only the SDK code is chosen. Example: 401 with server error 1234 "denied" gives
         * CodeAuthFail and the message "1234:denied".
         */
        private Error(Context context, int code, NXResponse.Error nxError) {
            _code = 0;
            _msg = nxError.getCode() + ":" + nxError.getMessage();

            // The braces end before break, so case 400 does not fall through to 401.
            switch (code) {
                case 400: {
                    Error error = error400(context, nxError.getCode());
                    this._code = error.getCode();
                    this._msg = error.getMessage();
                }
                break;
                case 401:
                    this._code = CodeAuthFail;
                    break;
                case 403:
                    this._code = CodeServiceDenied;
                    break;
                default:
                    this._code = CodeServerFailed;
                    break;
            }
        }

        private Error(int code, String msg) {
            this._code = code;
            this._msg = msg;
        }

        public static Error sdkInitFirst() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_sdk_init_first", "SDK must be initialized first.");
            return new Error(CodeInitMethodNotCalled, msg);
        }

        public static Error createPatchDataFailed() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_create_patch_data_failed", "Failed to create patch data.");
            return new Error(CodeCreatePatchDataFailed, msg);
        }

        /**
         * Returns null when there is no server error. A positive HTTP status goes through the
         * status mapping. A status of zero or less passes the server's own code and message
         * through unchanged.
         */
        public static Error build(Context context, int httpStatusCode, NXResponse.Error nxError) {
            if (null != nxError) {
                if (httpStatusCode > 0) {
                    return new Error(context, httpStatusCode, nxError);
                } else {
                    return new Error(nxError.getCode(), nxError.getMessage());
                }
            }

            return null;
        }

        /**
         * A null or empty message yields null instead of an error with no text. Callers must
         * handle that null.
         */
        public static Error build(Context context, int code, String msg) {
            Error error = null;

            if (null != msg && msg.length() > 0) {
                error = new Error(code, msg);
            }

            return error;
        }

        public static Error timedOut() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_connection", "Timed out.");
            return new Error(CodeTimeout, msg);
        }

        public static Error connectionError() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_connection", "Timed out.");
            return new Error(CodeNoConnection, msg);
        }

        /**
         * The localized pattern must contain one %s, which String.format fills with the given
         * message. The same holds for wrongGroupName.
         */
        public static Error serverFailed(String message) {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_server_failed", "Server Error - %s");
            return new Error(CodeServerFailed, String.format(msg, message));
        }

        public static Error httpUrlConnectionError() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_http_url_connection_error", "The response from the HTTP URL connection is abnormal.");
            return new Error(CodeHTTPURLConnectionError, msg);
        }

        /* Service Error */
        public static Error wrongFormat(String msg) {
            return new Error(CodeWrongFormat, msg);
        }

        public static Error wrongFormat() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_wrong_format", "Invalid request.");
            return new Error(CodeWrongFormat, msg);
        }

        public static Error unsupportedMarket() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_unsupported_market", "Unsupported market.");
            return new Error(CodeUnsupportedMarket, msg);
        }

        public static Error unregisteredBuildVersion() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_unregistered_build_version", "Unregistered build version.");
            return new Error(CodeUnregisteredBuildVersion, msg);
        }

        public static Error unregisteredPatchResource() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_unregistered_patch_resource", "Unregistered patch resource.");
            return new Error(CodeUnregisteredPatchResource, msg);
        }

        public static Error unregisteredPatchVersion() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_unregistered_patch_version", "Unregistered patch version.");
            return new Error(CodeUnregisteredPatchVersion, msg);
        }

        public static Error alreadyUpdated() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_already_updated", "Already updated the latest version.");
            return new Error(CodeAlreadyLatest, msg);
        }

        public static Error wrongGroupName(String groupName) {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_wrong_group_name", "Wrong Group Name - %s");
            return new Error(CodeWrongGroupName, String.format(msg, groupName));
        }

        public static Error unexpectedNetworkResponse() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_unexpected_network_response", "A network error has occurred.");
            return new Error(CodeUnexpectedNetworkResponse, msg);
        }

        public static Error noSuchFileOrDirectory() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_no_such_file_or_directory", "The operation couldn't be completed. No such file or directory.");
            return new Error(CodeCanNotAccessStorage, msg);
        }

        public static Error downloadsFail() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_download_fail", "Patch download failed.");
            return new Error(CodeDownloadsFail, msg);
        }

        public static Error downloaderBusy() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_downloader_busy", "Downloader is currently in use.");
            return new Error(CodeDownloaderBusy, msg);
        }

        public static Error notEnoughStorage() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_not_enough_space", "Not enough free storage.");
            return new Error(CodeNotEnoughSpace, msg);
        }

        public static Error usableSpaceZero() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_usable_space_zero", "The free space of the device is 0. Patch Directory did not create for unknown issue.");
            return new Error(CodeUsableSpaceZero, msg);
        }

        public static Error largeToDownload() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_large_to_download", "The file size is too large to download.");
            return new Error(CodeTooLargeToDownload, msg);
        }

        public static Error inappropriateBuildStatus() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_inappropriate_build_status", "The build must be updated first.");
            return new Error(CodeInappropriateBuildStatus, msg);
        }

        public static Error inappropriatePatchStatus() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_inappropriate_patch_status", "Inappropriate patch status.");
            return new Error(CodeInappropriatePatchStatus, msg);
        }

        public static Error needPatchRecovery() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_need_patch_recovery", "Patch recovery is required.");
            return new Error(CodeNeedPatchRecovery, msg);
        }

        public static Error userCancelled() {
            String msg = NXPatcherLocalizationManager.getLocalizedString(NXPatcher.getContext(), "error_user_cancelled", "User cancelled download.");
            return new Error(CodeUserCanceled, msg);
        }

        public int getCode() {
            return _code;
        }

        public String getMessage() {
            return _msg;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Error : ");
            builder.append(_msg)
                    .append(" (")
                    .append(this._code)
                    .append(")");

            return builder.toString();
        }

        /**
         * Decides whether requestVersion falls back to the static and group endpoints. HTTP 400
         * never does, the listed codes never do, and any other code does. Example: status 500 with
         * a code outside the list returns true; any status with CodeNoConnection returns false.
         */
        public static boolean isUndefinedServerError(int code, int httpStatusCode) {
            if (httpStatusCode == 400) {
                return false;
            }

            switch (code) {
                case CodeNoConnection:
                case CodeWrongFormat:
                case CodeUnsupportedMarket:
                case CodeUnregisteredBuildVersion:
                case CodeUnregisteredPatchResource:
                case CodeUnregisteredPatchVersion:
                    return false;
                default:
                    return true;
            }
        }

        /**
         * Produces {"code": ..., "message": ...}. A JSONException is only printed, and the object
         * is returned as filled so far.
         */
        public JSONObject toJson() {
            JSONObject err = new JSONObject();
            try {
                err.put("code", this.getCode());
                err.put("message", this.getMessage());
            } catch (JSONException excep) {
                excep.printStackTrace();
            }
            return err;
        }
    }

    /*
     * PatchStatus : 패치에 대한 상태 정보를 가지는 객체.
     * */
    @Keep
    public static class PatchStatus {
        /**
         * Stays null until a constructor or setStatus fills it. The private constructor leaves it
         * null, and its callers set Error or Downloading immediately afterwards.
         */
        private Status.Patch _patchStatus;

        private PatchStatus() {
        }

        public Status.Patch getStatus() {
            return _patchStatus;
        }

        public void setStatus(Status.Patch status) {
            _patchStatus = status;
        }

        /**
         * True only when every group's stored patch version equals the server patch version; an
         * empty group set counts as latest. The constructor makes sure getPatch() is not null
         * before calling this.
         */
        private boolean checkLatest(Context context, Set<String> groupNameList, Version nxSdkVersion) {
            int version = nxSdkVersion.getPatch().getPatchVersion();

            for (String groupName : groupNameList) {
                if (version != NXSystemInfo.getPatchVersion(context, groupName)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * True only when every group has either a negative downloading version or one equal to the
         * server version. Example with server version 7: groups at 7 and 7 give true; 7 and 0 give
         * false; 7 and 5 give false.
         */
        private boolean checkPaused(Context context, Set<String> groupNameList, Version nxSdkVersion) {
            if (nxSdkVersion.getPatch() == null) {
                return false;
            }
            boolean result = true;

            for (String groupName : groupNameList) {
                int downloadingVersion = NXSystemInfo.getPatchDownloadingVersion(context, groupName);

                // A positive version other than the server's also triggers NXFileManager calls
                // that reset that group's temp version to 0 and delete its temp group. Building a
                // PatchStatus can therefore change files on disk.
                if (downloadingVersion != 0) {
                    if (downloadingVersion <= 0 || downloadingVersion == nxSdkVersion.getPatch().getPatchVersion()) {
                        continue;
                    }
                    NXFileManager.saveTempPatchVersion(context, 0, groupName);
                    NXFileManager.deleteTempGroup(context, groupName);
                }
                result = false;
            }

            return result;
        }

        /*
         * PatchStatus 를 초기화하는 생성자.
         * 각각의 그룹에 현재 패치중인 그룹과 같은 패치 버전이 다운로드 되어잇는지 확인하여 패치의 최신 여부를 확인하고,
         * 현재 패치중인 그룹이 있는 경우 중지 여부 확인한다.
         * */
        public PatchStatus(Context context, Version nxSdkVersion, Set<String> groupNameList) {
            // Latest when the server has no patch or every group is current. Otherwise, while the
            // service is downloading, the status is Downloading only when the group set equals
            // _downloadingGroupList; order is ignored because this is set equality. When nothing
            // is downloading, the status is Paused if checkPaused holds, else UpdateNeeded.
            if (nxSdkVersion.getPatch() == null || checkLatest(context, groupNameList, nxSdkVersion)) {
                _patchStatus = Status.Patch.Latest;
            } else {
                // A different group set while the service is busy is reported as UpdateNeeded.
                // checkResource separately returns downloaderBusy for that case.
                if (NXPatcherDownloadService.isDownloading()) {
                    if (groupNameList.equals(_downloadingGroupList)) {
                        _patchStatus = Status.Patch.Downloading;
                    } else {
                        _patchStatus = Status.Patch.UpdateNeeded;
                    }
                } else if (checkPaused(context, groupNameList, nxSdkVersion)) {
                    _patchStatus = Status.Patch.Paused;
                } else {
                    _patchStatus = Status.Patch.UpdateNeeded;
                }
            }
        }
    }

    /*
     * DownloadInformation : 다운로드 정보를 가지는 객체.
     * */
    @Keep
    public static class DownloadInformation {
        /**
         * Amounts that were already present before this run. Each setter below stores its value in
         * totalDownloadSize and the value minus this offset in currentDownloadSize, so the offsets
         * must be set first. analyzeResource and checkResource follow that order.
         */
        private long _prevDownloadedByte;
        private int _prevDownloadedFileCount;

        /**
         * Server patch version that the current analysis targets. It is set from _patch in
         * checkResource and in the reanalysis inside startDownloadInternal.
         */
        private int targetPatchVersion = 0;
        private NXPatcherDownloadSize currentDownloadSize = new NXPatcherDownloadSize();
        private NXPatcherDownloadSize totalDownloadSize = new NXPatcherDownloadSize();
        /**
         * Maps each explicitly requested group to its local patch version at check time.
         * checkResource fills it, and the default and eve groups are not added to it.
         */
        private Map<String, Integer> downloadGroup = new HashMap<>();


        public void addDownloadGroupInfo(String groupName, int version) {
            downloadGroup.put(groupName, version);
        }

        public Map<String, Integer> getDownloadGroup() {
            return downloadGroup;
        }

        public int getTargetPatchVersion() {
            return targetPatchVersion;
        }

        /* 현재 다운로드 사이즈(바이트), 현재 다운로드 카운트를 관리하는 NXPatcherDownloadSize 객체를 가져온다 */
        public NXPatcherDownloadSize getCurrentDownloadSize() {
            return currentDownloadSize;
        }

        /* 전체 다운로드 사이즈(바이트), 전체 다운로드 카운트를 관리하는 NXPatcherDownloadSize 객체를 가져온다. */
        public NXPatcherDownloadSize getTotalDownloadSize() {
            return totalDownloadSize;
        }

        /* 전체 다운로드될 파일의 갯수를 가져온다. */
        public int getTotalFileCount() {
            return totalDownloadSize.getTotalFileCount();
        }

        /* 전체 다운로드될 크기를 가져온다. */
        public long getTotalByte() {
            return totalDownloadSize.getTotalByte();
        }

        /* 이전까지 다운로드 된 파일의 갯수를 가져온다. */
        public int getPrevDownloadedFileCount() {
            return _prevDownloadedFileCount;
        }

        /* 이전까지 다운로드 된 크기를 가져온다. */
        public long getPrevDownloadedByte() {
            return _prevDownloadedByte;
        }

        /* 다운로드 완료된 파일의 갯수를 가져온다. */
        public int getDownloadedFileCount() {
            return totalDownloadSize.getDownloadedFileCount();
        }

        /* 다운로드 완료된 크기를 가져온다. */
        public long getDownloadedByte() {
            return totalDownloadSize.getDownloadedByte();
        }

        public void setTargetPatchVersion(int patchVersion) {
            this.targetPatchVersion = patchVersion;
        }

        /**
         * Example: 100 files in total with 30 present before this run gives 100 in
         * totalDownloadSize and 70 in currentDownloadSize.
         */
        public void setTotalFileCount(int totalFileCount) {
            this.totalDownloadSize.setTotalFileCount(totalFileCount);
            this.currentDownloadSize.setTotalFileCount(totalFileCount - _prevDownloadedFileCount);
        }

        public void setTotalByte(long totalByte) {
            this.totalDownloadSize.setTotalByte(totalByte);
            this.currentDownloadSize.setTotalByte(totalByte - _prevDownloadedByte);
        }

        public void setDownloadedFileCount(int downloadedFileCount) {
            this.totalDownloadSize.setDownloadedFileCount(downloadedFileCount);
            this.currentDownloadSize.setDownloadedFileCount(downloadedFileCount - _prevDownloadedFileCount);
        }

        /**
         * Example: 200 MB present before, with setTotalByte(500 MB) and now setDownloadedByte(260
         * MB), gives current figures of 60 MB out of 300 MB.
         */
        public void setDownloadedByte(long downloadedByte) {
            this.totalDownloadSize.setDownloadedByte(downloadedByte);
            this.currentDownloadSize.setDownloadedByte(downloadedByte - _prevDownloadedByte);
        }

        public void setPrevDownloadedFileCount(int prevDownloadedFileCount) {
            this._prevDownloadedFileCount = prevDownloadedFileCount;
        }

        public void setPrevDownloadedByte(long prevDownloadedByte) {
            this._prevDownloadedByte = prevDownloadedByte;
        }
    }

    /*
     * PatchInformation : 패치 정보를 가지는 객체
     * */
    @Keep
    public static class PatchInformation {
        /* 패치 상태를 나타내는 Status.Patch 값을 가져온다. */
        public Status.Patch getPatchStatus() {
            // Reads the static _patchStatus at call time instead of keeping a snapshot, so the
            // value follows later checks. It returns Error when no check has produced a status.
            if (_patchStatus == null) {
                return Status.Patch.Error;
            } else {
                return _patchStatus.getStatus();
            }
        }

        /* 빌드 상태를 나타내는 Status.Build 값을 가져온다. */
        public Status.Build getBuildStatus() {
            if (_buildStatus == null) {
                return Status.Build.Error;
            } else {
                return _buildStatus.getStatus();
            }
        }

        /* 전체 다운로드 될 파일의 갯수를 가져온다. */
        public int getTotalFileCount() {
            // Each getter returns 0, or null for the size objects, until a resource check has set
            // _downloadInformation. After initializeClassVariable clears that field, they return
            // those values again.
            if (_downloadInformation == null) {
                return 0;
            }
            return _downloadInformation.getTotalDownloadSize().getTotalFileCount();
        }

        /* 전체 다운로드 될 크기(바이트)를 가져온다. */
        public long getTotalByte() {
            if (_downloadInformation == null) {
                return 0;
            }
            return _downloadInformation.getTotalDownloadSize().getTotalByte();
        }

        /* 다운로드 완료된 파일의 갯수를 가져온다. */
        public int getDownloadedFileCount() {
            if (_downloadInformation == null) {
                return 0;
            }
            return _downloadInformation.getTotalDownloadSize().getDownloadedFileCount();
        }

        /* 다운로드 완료된 크기(바이트)를 가져온다. */
        public long getDownloadedByte() {
            if (_downloadInformation == null) {
                return 0;
            }
            return _downloadInformation.getTotalDownloadSize().getDownloadedByte();
        }

        /* 현재 다운로드 사이즈(바이트), 현재 다운로드 카운트를 관리하는 NXPatcherDownloadSize 객체를 가져온다 */
        public NXPatcherDownloadSize getCurrentDownloadSize() {
            if (_downloadInformation == null) {
                return null;
            }
            return _downloadInformation.getCurrentDownloadSize();
        }

        /* 전체 다운로드 사이즈(바이트), 전체 다운로드 카운트를 관리하는 NXPatcherDownloadSize 객체를 가져온다. */
        public NXPatcherDownloadSize getTotalDownloadSize() {
            if (_downloadInformation == null) {
                return null;
            }
            return _downloadInformation.getTotalDownloadSize();
        }

        private PatchInformation() {
        }
    }

    /*
     * FilesInfo : 파일 정보를 가지는 객체
     * */
    @Keep
    public static class FilesInfo {
        /**
         * The file list is kept by reference, while count and total size are computed once in the
         * constructor. Later changes to the list do not update them.
         */
        private List<File> _files;
        private int _count;
        private long _size;

        public FilesInfo(List<File> files) {
            _files = files;
            _count = files.size();

            for (File data : _files) {
                _size += data.getSize();
            }
        }

        /* 파일의 갯수를 가져온다. */
        public int getCount() {
            return _count;
        }

        /* 파일의 크기를 가져온다 */
        public long getSize() {
            return _size;
        }
    }

    /**
     * Adds nothing to NXPatcherFile. It gives the type the NXPatcher.File name that the public
     * maps and FilesInfo use.
     */
    public static class File extends NXPatcherFile {
        public File(String key, JSONObject file) {
            super(key, file);
        }
    }

    /**
     * Both overrides only call the superclass, and their return types use NXPatcher.File as the
     * map value.
     */
    @Keep
    public static class Patch extends NXPatcherPatch {
        public Patch(Context context, JSONObject patch) {
            super(context, patch);
        }

        @Override
        public Map<String, Map<String, File>> getFiles() {
            return super.getFiles();
        }

        @Override
        public Map<String, File> getDownloadTargetFiles() {
            return super.getDownloadTargetFiles();
        }
    }

    /**
     * The two constructors match the two ways version data is built: from the main version
     * response, or from the static and group responses used as a fallback.
     */
    public static class Version extends NXPatcherVersion {

        public Version(Context context, NXResponse response) {
            super(context, response);
        }

        public Version(Context context, JSONObject staticResult, JSONObject groupResult) {
            super(context, staticResult, groupResult);
        }
    }

    /********************************************************/
    /*                  Callback Interface                  */
    /********************************************************/
    @Keep
    public interface IPatcherInitHandler {
        /* SDK 의 초기화를 완료한 후 동작하는 콜백 */
        void onInitResult(boolean error, Error patchError);
    }

    @Deprecated
    @Keep
    public interface ICheckVersionResultHandler {
        /* 패치를 위한 버전 체크 리스폰스 발생 - Deprecated */
        void onResult(PatchInformation patchInfo);

        /* 패치를 위한 버전 체크 진행중의 핸들러 - Deprecated */
        void onProgress(int fileCount, int totalCount);

        /*
         * 패치를 위한 버전 체크 중 에러 발생
         * Error.CodeInitMethodNotCalled 해당 에러가 있는경우 Init메소드를 먼저 호출해야한다.
         * */
        void onError(Error patchError);
    }

    @Keep
    public interface ICheckBuildHandler {
        /* SDK 버전체크 리스폰스 발생 */
        void onCheckBuildResult(BuildStatus buildStatus, Error patchError);
    }

    @Keep
    public interface ICheckPatchVersionHandler {
        /* 패치를 위한 버전 체크 리스폰스 발생 */
        void onCheckPatchVersionResult(PatchStatus patchStatus, Error patchError);
    }

    @Keep
    public interface ICheckResourceHandler {
        /* 패치를 위한 버전 체크 리스폰스 발생 */
        void onCheckResourceResult(PatchStatus patchStatus, DownloadInformation downloadInformation, Error patchError);

        /* 패치를 위한 버전 체크 진행중의 핸들러 */
        void onCheckResourceProgress(int fileCount, int totalCount);
    }

    @Keep
    public interface IValidateResourceHandler {
        /* 패치를 위한 전채 리소스 검증 결과  */
        void onValidateResourceResult(Error error);

        /* 패치를 위한 전체 리소스 검증 진행중의 핸들러  */
        void onValidateResourceProgress(int fileCount, int totalCount);
    }

    /**
     * Empty marker shared by both download handler interfaces, so the static code can hold either
     * one and dispatch with instanceof.
     */
    public interface IInternalDownloadHandler {
    }

    @Deprecated
    @Keep
    public interface IDownloadResultHandler extends IInternalDownloadHandler {
        /* 패치를 위한 버전 체크 리스폰스 발생 - Deprecated */
        void onComplete(Map<String, String> fileList);

        /* 패치를 위한 버전 체크 진행 중의 핸들러 - Deprecated */
        void onProgress(PatchInformation patchInfo);

        /* 패치를 위한 버전 체크 중 에러 발생 */
        void onError(Error patchError, FilesInfo filesInfo);

        /* 패치를 위한 한개의 리소스 다운로드가 완료 */
        void onDownloaded(String key, String path);

        /* 패치를 위한 리소스 다운로드가 중단되었을때*/
        void onStop();
    }

    @Keep
    public interface IDownloadHandler extends IInternalDownloadHandler {
        /* 패치를 위한 버전 체크 리스폰스 발생 */
        void onComplete(Map<String, String> fileList, int targetPatchVersion, Error patchError);

        /* 패치를 위한 버전 체크 진행 중의 핸들러  */
        void onDownloadProgress(DownloadInformation downloadInformation);

        /* 패치를 위한 한개의 리소스 다운로드가 완료 */
        void onFileDownloaded(String key, String path);
    }

    /********************************************************/
    /*                  Service method                      */
    /********************************************************/

    /*
     * SDK 버전체크를 위한 메소드
     * 사용자 패치 버전을 비교하므로 init 메소드를 이행하고 콜을 할 것을 권장함.
     * 현재 빌드와 빌드 파라메터를 비교하여 업데이트된 상태, 혹은 최신 상태인지를 알려준다.
     * */
    public static void checkBuild(@Nullable final Context context, final ICheckBuildHandler handler) {
        // A null handler returns at once. The rest runs on the version thread, and while another
        // check is in progress this call is dropped without invoking the handler.
        if (null == handler) {
            return;
        }

        if (context != null) {
            _contextRef = new WeakReference<>(context.getApplicationContext());
        }

        // _contextRef must already hold a context from this call or an earlier one, because it is
        // dereferenced here before the check is posted.
        NXReport.getInstance().reportCheckBuild(_contextRef.get());

        getCheckVersionHandlerThread().post(
                new Runnable() {
                    @Override
                    public void run() {
                        // This is a drop, not a wait. The caller's handler is not called for a
                        // check skipped here.
                        if (_checkVersionInProgress) {
                            return;
                        }
                        _checkVersionInProgress = true;

                        // No version data means init has not succeeded. The handler receives an
                        // Error status together with sdkInitFirst.
                        if (_version == null) {
                            BuildStatus errorStatus = new BuildStatus();
                            errorStatus.setStatus(Status.Build.Error);
                            _buildStatus = errorStatus;
                            finishCheckBuild(_buildStatus, Error.sdkInitFirst(), handler);
                            return;
                        }

                        final BuildStatus status = new BuildStatus(_contextRef.get(), _version);
                        // With autoMoveToMarket on, an Activity context and a status other than
                        // Latest, the result waits for the user's answer in a dialog on the UI
                        // thread. The in-progress flag stays set until then, so other checks are
                        // dropped meanwhile.
                        if (getConfig().getAutoMoveToMarket() && context instanceof Activity && status.getStatus() != Status.Build.Latest) {
                            final Activity activity = (Activity) context;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showBuildUpdateDialog(activity, status, handler);
                                }
                            });
                        } else {
                            _buildStatus = status;
                            finishCheckBuild(_buildStatus, null, handler);
                        }
                    }
                }
        );
    }

    /*
     * 업데이트 안내 다이얼로그를 띄우고, 확인 시 마켓으로 이동한다.
     * 업데이트가 선택 사항인 경우 취소 버튼과 뒤로가기로 닫을 수 있다.
     * */
    private static void showBuildUpdateDialog(Context context, final BuildStatus status, final ICheckBuildHandler handler) {
        // Each way of closing the dialog stores the status in _buildStatus and calls
        // finishCheckBuild, which clears the in-progress flag and invokes the handler.
        String message = NXPatcherLocalizationManager.getLocalizedString(context, "check_build_message", "New update is available.\\nPlease download the update.");
        String okText = NXPatcherLocalizationManager.getLocalizedString(context, "check_build_ok", "Ok");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so for UpdateNeeded the only way out is Ok, which opens the market.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                NXSystemInfo.goToMarket(_contextRef.get());
                _buildStatus = status;
                finishCheckBuild(status, null, handler);
                dialogInterface.dismiss();
            }
        });

        // Only an optional update gets a Cancel button, and only an optional update also reacts to
        // the back key below.
        if (status.getStatus() == Status.Build.UpdateAvailable) {
            builder.setNegativeButton(NXPatcherLocalizationManager.getLocalizedString(context, "check_build_cancel", "Cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    _buildStatus = status;
                    finishCheckBuild(status, null, handler);
                    dialogInterface.dismiss();
                }
            });
        }

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returns false even after handling back, so the event still reaches the dialog's
                // default handling. Back during UpdateNeeded is ignored because the dialog is not
                // cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK && status.getStatus() == Status.Build.UpdateAvailable) {
                    _buildStatus = status;
                    finishCheckBuild(status, null, handler);
                    dialogInterface.dismiss();
                }
                return false;
            }
        });
        dialog.show();
    }

    /*
     * 패치 버전을 체크 하기위한 메소드.
     * */
    public static void checkPatchVersion(Context context, ICheckPatchVersionHandler handler) {
        // Checks only the default group.
        checkPatchVersion(context, new String[]{DEFAULT_GROUP_NAME}, handler);
    }

    public static void checkPatchVersion(Context context, String groupName, ICheckPatchVersionHandler handler) {
        // A null or empty group name returns without calling the handler.
        if (!TextUtils.isEmpty(groupName)) {
            checkPatchVersion(context, new String[]{groupName}, handler);
        }
    }

    public static void checkPatchVersion(final Context context, final String[] groups, final ICheckPatchVersionHandler handler) {
        if (null == handler) {
            return;
        }

        if (context != null) {
            _contextRef = new WeakReference<>(context.getApplicationContext());
        }

        // While the service is downloading, the result is Downloading, reported at once on the
        // caller's thread. The server is not contacted and the in-progress flag is not touched.
        if (NXPatcherDownloadService.isDownloading()) {
            PatchStatus status = new PatchStatus();
            status.setStatus(Status.Patch.Downloading);
            finishCheckPatchVersion(status, null, groups, handler);
            return;
        }

        getCheckVersionHandlerThread().post(new Runnable() {
            @Override
            public void run() {
                if (_checkVersionInProgress) {
                    return;
                }
                _checkVersionInProgress = true;
                NXReport.getInstance().reportCheckPatchVersion(_contextRef.get(), groups);

                // Each call fetches fresh version data, and requestVersion first clears all
                // per-check static state.
                requestVersion(_contextRef.get(), new NXNetwork.CompleteHandler() {
                    @Override
                    public void onResult(NXResponse response) {
                        if (response.getError() == null && response.getData() != null) {

                            downloadPatchData(_contextRef.get(), new NXPatcherPatch.CompleteDownloadPatchDataHandler() {
                                @Override
                                public void onComplete(Error error) {
                                    if (error != null) {
                                        PatchStatus status = new PatchStatus();
                                        status.setStatus(Status.Patch.Error);
                                        finishCheckPatchVersion(status, error, groups, handler);
                                        return;
                                    }

                                    Set<String> groupNameList = new HashSet<>();

                                    // With explicit groups, the default group is added to them.
                                    // With null groups, every group key in the patch's file map is
                                    // checked.
                                    if (groups != null) {
                                        groupNameList.add(DEFAULT_GROUP_NAME);
                                        groupNameList.addAll(Arrays.asList(groups));
                                    } else {
                                        if (_patch == null) {
                                            _patch = _version.getPatch();
                                        }
                                        groupNameList.addAll(_patch.getFiles().keySet());
                                    }

                                    // The status is built from the _version just fetched, so it
                                    // compares local patch versions with the newest server patch
                                    // version.
                                    finishCheckPatchVersion(createPatchStatus(_contextRef.get(), groupNameList), null, groupNameList.toArray(new String[0]), handler);
                                }
                            });
                        } else {
                            // Can be null when the response has no error object, for example when
                            // the data was empty. The handler then gets an Error status with a
                            // null error.
                            Error error = Error.build(_contextRef.get(), response.getStatus(), response.getError());

                            PatchStatus status = new PatchStatus();
                            status.setStatus(Status.Patch.Error);

                            finishCheckPatchVersion(status, error, groups, handler);
                        }
                    }
                });
            }
        });
    }

    @Deprecated
    public static void checkVersion(Context context, ICheckVersionResultHandler handler) {
        // Deprecated entry point: runs init, checkBuild and a resource check of the default and
        // eve groups without hash checking.
        checkVersion(context, false, handler);
    }

    @Deprecated
    public static void checkVersion(Context context, String groupName, ICheckVersionResultHandler handler) {
        checkVersion(context, groupName, false, handler);
    }

    /*
     * to check the patch version of the resources
     * this method provides that the patch resources compares with server patch resources.
     * */
    @Deprecated
    public static void checkVersion(final Context context, boolean checkHash, final ICheckVersionResultHandler handler) {
        if (null == handler) {
            return;
        }

        final boolean needVerify = checkHash;

        // init's first callback argument is true on success; finishInit passes true only after
        // patch data has loaded. Only then do checkBuild and the resource check run.
        init(context, new IPatcherInitHandler() {
            @Override
            public void onInitResult(boolean error, Error patchError) {
                // A checkBuild error stops the chain. Otherwise the resource check runs with
                // loadSDKConfig true, which adds the default and eve groups.
                if (error) {
                    checkBuild(context, new ICheckBuildHandler() {
                        @Override
                        public void onCheckBuildResult(BuildStatus buildStatus, Error error) {
                            if (error != null) {
                                handler.onError(error);
                            } else {
                                wrappedCheckVersion(context, null, needVerify, true, handler);
                            }
                        }
                    });
                } else {
                    handler.onError(patchError);
                }
            }
        });
    }

    @Deprecated
    public static void checkVersion(final Context context, String groupName, boolean checkHash, final ICheckVersionResultHandler handler) {
        if (null == handler) {
            return;
        }

        // A null group falls back to the full init flow above.
        if (groupName == null) {
            checkVersion(context, checkHash, handler);
            return;
        }

        // A named group skips init and checkBuild and checks only that group. loadSDKConfig is
        // false, so the default and eve groups are not added.
        wrappedCheckVersion(context, new String[]{groupName}, checkHash, false, handler);
    }

    @Deprecated
    public static void checkVersion(final Context context, final String[] groupList, final ICheckVersionResultHandler handler) {
        checkVersion(context, groupList, false, handler);
    }

    @Deprecated
    public static void checkVersion(final Context context, final String[] groupList, final boolean checkHash, final ICheckVersionResultHandler handler) {
        if (null == handler) {
            return;
        }

        // A null list falls back to the full init flow, and a non-null list checks exactly the
        // given groups.
        if (groupList == null) {
            checkVersion(context, checkHash, handler);
            return;
        }

        wrappedCheckVersion(context, groupList, checkHash, false, handler);
    }

    /**
     * Runs the deprecated single-group check on the default group with hash checking on.
     */
    public static void verifyResource(Context context, ICheckVersionResultHandler handler) {
        verifyResource(context, DEFAULT_GROUP_NAME, handler);
    }

    public static void verifyResource(Context context, String groupName, ICheckVersionResultHandler handler) {
        checkVersion(context, groupName, true, handler);
    }

    /*
     * to check the patch version of the resources
     * this method provides that the patch resources compares with server patch resources.
     * */
    public static void checkResource(Context context, ICheckResourceHandler handler) {
        // Every public overload passes loadSDKConfig true, so the default and eve groups are
        // always checked along with any groups given.
        NXLog.i("resource checking will start.");
        checkResource(context, null, false, true, handler);
    }

    public static void checkResource(Context context, String[] groupList, ICheckResourceHandler handler) {
        NXLog.i("resource checking will start with groups");
        checkResource(context, groupList, false, true, handler);
    }

    public static void checkResource(Context context, boolean checkHash, ICheckResourceHandler handler) {
        NXLog.i("resource checking will start with verification(" + checkHash + ").");
        checkResource(context, null, checkHash, true, handler);
    }

    public static void checkResource(Context context, String[] groupList, boolean checkHash, ICheckResourceHandler handler) {
        NXLog.i("resource checking will start with groups with verification(" + checkHash + ").");
        checkResource(context, groupList, checkHash, true, handler);
    }

    /********************************************************/
    /*                  Invoke Download method              */
    /********************************************************/
    @Deprecated
    public static void startDownload(Context context, IDownloadResultHandler handler) {
        // Each start, resume and stop overload delegates to the internal method that accepts
        // either handler type.
        startDownloadInternal(context, handler);
    }

    public static void startDownload(Context context, IDownloadHandler handler) {
        startDownloadInternal(context, handler);
    }

    @Deprecated
    public static void resumeDownload(Context context, IDownloadResultHandler handler) {
        resumeDownloadInternal(context, handler);
    }

    @Deprecated
    public static void resumeDownload(Context context, IDownloadHandler handler) {
        resumeDownloadInternal(context, handler);
    }

    @Deprecated
    public static void stopDownload(Context context, IDownloadResultHandler handler) {
        stopDownloadInternal(context, handler);
    }

    public static void stopDownload(Context context, IDownloadHandler handler) {
        stopDownloadInternal(context, handler);
    }

    public static void removeAllPatch(@NonNull final Context context) {
        // The application context is captured weakly for the stop callback. removeAllPatchData
        // receives null if it has been collected by then.
        final Context appContext = context.getApplicationContext();
        final WeakReference<Context> contextRef = new WeakReference<>(appContext);

        // While downloading, deletion waits for the stop to report through onComplete. That
        // callback is registered only for an Activity context, because setDownloadHandler ignores
        // other contexts.
        if (NXPatcherDownloadService.isDownloading()) {
            stopDownload(context, new IDownloadHandler() {
                @Override
                public void onComplete(Map<String, String> fileList, int targetPatchVersion, Error patchError) {
                    removeAllPatchData(contextRef.get());
                }

                @Override
                public void onDownloadProgress(DownloadInformation downloadInformation) {

                }

                @Override
                public void onFileDownloaded(String key, String path) {

                }
            });
            return;
        }

        removeAllPatchData(contextRef.get());
    }

    /**
     * Created with constructor defaults on first use. setConfig replaces the whole object, so
     * values that loadConfig applied to the previous one are not carried over.
     */
    public static Config getConfig() {
        if (_config == null) {
            _config = new Config();
        }
        return _config;
    }

    /**
     * The object is used as given; validateResource also calls this when it receives a non-null
     * config.
     */
    public static void setConfig(Config config) {
        _config = config;
    }

    /*
     * Patch Resources Path 리턴.
     * 파일명을 포함한 절대경로를 리턴.
     * 패키지명을 알 수 없으므로 현재 Context 를 지정해야함.
     * */
    @Nullable
    public static String getFilePath(Context applicationContext, String fileName) {
        String filePath = null;
        filePath = NXFileManager.getFilePath(applicationContext, fileName);
        return filePath;
    }

    /*
     * PatcherData File Path Root
     * */
    @Nullable
    public static String getFileRoot(Context applicationContext) {
        String path = null;
        // Null when NXFileManager returns no resource directory; otherwise the absolute path of
        // that directory.
        if (NXFileManager.getResourceDirectoryPath(applicationContext) != null) {
            path = NXFileManager.getResourceDirectoryPath(applicationContext).getAbsolutePath();
        }

        return path;
    }

    /*
     * File Array List
     * */
    @Nullable
    public static String[] getFileList() {
        // Null until a patch is loaded. Keys come in the iteration order of the download target
        // map, not in the sorted download order.
        String[] fileList = null;

        if (_patch != null && _patch.getDownloadTargetFiles() != null) {
            fileList = new String[_patch.getDownloadTargetFiles().size()];

            int idx = 0;
            for (String key : _patch.getDownloadTargetFiles().keySet()) {
                fileList[idx++] = key;
            }
        }

        return fileList;
    }

    /**
     * Only meaningful after loadNativeLibrary has run, which init does on every call.
     */
    public static boolean isXDeltaAvailable() {
        return _isXDeltaAvailable;
    }

    /*
     * SDK Version.
     * */
    @Nullable
    public static String getSdkVersion() {
        return NXSystemInfo.getSdkVersion();
    }


    /*
     * Load the native library.
     * */
    public static void loadNativeLibrary() {
        // Each library is loaded in its own try block, so a failure to load patcher does not stop
        // the xdelta3patcher attempt. Failures are logged and reported, never thrown.
        try {
            System.loadLibrary("patcher");
        } catch (UnsatisfiedLinkError e) {
            NXLog.w("Fail Load Library patcher");
            e.printStackTrace();
            NXReport.getInstance().reportError(e.getLocalizedMessage(), NXFileManager.getStackTrace(e));
        } catch (Exception e) {
            e.printStackTrace();
            NXReport.getInstance().reportError(e.getLocalizedMessage(), NXFileManager.getStackTrace(e));
        }

        // Only this second load decides _isXDeltaAvailable.
        try {
            System.loadLibrary("xdelta3patcher");
            _isXDeltaAvailable = true;
        } catch (UnsatisfiedLinkError e) {
            NXLog.w("Fail Load Library xdelta3patcher");
            e.printStackTrace();
            _isXDeltaAvailable = false;
            NXReport.getInstance().reportError(e.getLocalizedMessage(), NXFileManager.getStackTrace(e));
        } catch (Exception e) {
            e.printStackTrace();
            _isXDeltaAvailable = false;
            NXReport.getInstance().reportError(e.getLocalizedMessage(), NXFileManager.getStackTrace(e));
        }
    }

    /*
     * Move to market acquisition page of application
     * */
    public static boolean moveToMarket(Context appContext) {
        // Always passes the application context, whatever context the caller gives.
        return NXSystemInfo.goToMarket(appContext.getApplicationContext());
    }

    /*
     * 비종량(Wi-Fi) 네트워크 조건으로 로컬 푸시 발송 작업을 등록한다.
     * */
    public static void registerForWiFiConnectedNotification(Context context, String pushText, long delay) {
        // Queues DispatchLocalPushWorker with the text under "pushMessage" and a delay given in
        // minutes. init and startDownloadInternal cancel this work when they receive a context.
        NXReport.getInstance().reportWiFiNotification(context);
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("pushMessage", pushText);

        Data inputData = new Data.Builder().putAll(keyValue).build();

        // The work runs only when an unmetered network such as Wi-Fi is available, and not before
        // the delay has passed.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DispatchLocalPushWorker.class);
        builder.setInputData(inputData);
        builder.setConstraints(constraints);

        // If setInitialDelay rejects the value, the exception is only logged and the request is
        // queued without that delay.
        try {
            builder.setInitialDelay(delay, TimeUnit.MINUTES);
        } catch (IllegalArgumentException excep) {
            NXLog.e(excep.toString());
        }

        WorkManager workManager = WorkManager.getInstance(context);
        // KEEP leaves an already queued request in place, so a second call before it runs changes
        // neither the text nor the delay.
        workManager.enqueueUniqueWork("DispatchLocalPushWorker", ExistingWorkPolicy.KEEP, Collections.singletonList(builder.build()));
    }

    public static PatchStatus createPatchStatus(Context context, Set<String> groupNameList) {
        // Without version data the status is Error. Otherwise the full PatchStatus evaluation
        // runs, including checkPaused's cleanup of stale temp data.
        if (_version == null) {
            PatchStatus errorStatus = new PatchStatus();
            errorStatus.setStatus(Status.Patch.Error);
            return errorStatus;
        }

        return new PatchStatus(context, _version, groupNameList);
    }

    /*
     * Initialize the NXPatcher Class
     * And SDK must call "init()" before work (call for other function)
     * */
    public static void init(@Nullable final Context context, @NonNull final IPatcherInitHandler handler) {
        // These directory resets run before the null-handler check, so they happen even when the
        // call returns right after.
        NXFileManager.resetDefaultDirectory();
        NXFileManager.resetTempDirectory();
        NXFileManager.resetResourceDirectory();
        NXFileManager.resetPatchDirectory();

        if (null == handler) {
            return;
        }

        // A context also cancels any Wi-Fi notification work left over from an earlier
        // registration.
        if (context != null) {
            _contextRef = new WeakReference<>(context.getApplicationContext());
            WorkManager workManager = WorkManager.getInstance(context);
            workManager.cancelUniqueWork("DispatchLocalPushWorker");
        }

        // A second init while any check is in progress returns without calling its handler.
        if (_checkVersionInProgress) {
            return;
        }
        _checkVersionInProgress = true;


        // Native libraries are loaded on every init; System.loadLibrary does nothing more for a
        // library that is already loaded.
        loadNativeLibrary();

        // Reporting and the debug toast need a live context. Without one they are skipped, but the
        // version request below still dereferences _contextRef.
        if (_contextRef != null && _contextRef.get() != null) {
            NXReport.getInstance().init(_contextRef.get());
            NXReport.getInstance().reportInit(_contextRef.get());

            if (getConfig().isDebugMode()) {
                showDebugToast(_contextRef.get());
            }
        }

        // Shared by the idle path and the path that stops a running download first. It reports
        // success only after patch data has downloaded and unlisted local files have been deleted.
        final NXNetwork.CompleteHandler requestVersionHandler = new NXNetwork.CompleteHandler() {
            @Override
            public void onResult(NXResponse response) {
                if (response.getError() == null && response.getData() != null) {
                    // Patch data comes from the _patch that requestVersion set. Its failure ends
                    // init with that error.
                    downloadPatchData(_contextRef.get(), new NXPatcherPatch.CompleteDownloadPatchDataHandler() {
                        @Override
                        public void onComplete(Error error) {
                            if (error != null) {
                                finishInit(false, error, handler);
                                return;
                            }

                            // Local resource files that are not listed in any group of the new
                            // patch are removed before init reports success.
                            deleteFilesNotInPatch(_contextRef.get());
                            finishInit(true, null, handler);
                        }
                    });
                } else {
                    Error error = Error.build(_contextRef.get(), response.getStatus(), response.getError());
                    finishInit(false, error, handler);
                }
            }
        };

        // loadSdkConfig starts its own request here, separate from the version request posted
        // below, so the two results can arrive in either order.
        if (!NXPatcherDownloadService.isDownloading()) {
            loadSdkConfig();
            getCheckVersionHandlerThread().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // OBB extraction runs on the version thread before the version request
                            // is sent.
                            unzipOBB(_contextRef.get());

                            requestVersion(_contextRef.get(), requestVersionHandler);
                        }
                    });
            return;
        }

        // A running download is stopped first, and the version request is repeated from the stop
        // callback. loadSdkConfig and OBB extraction do not run on this path.
        stopDownload(context, new IDownloadHandler() {
            @Override
            public void onComplete(Map<String, String> fileList, int targetPatchVersion, Error patchError) {
                // Only the user-cancelled result, which onStop sends to an IDownloadHandler,
                // repeats the version request. Any other result ends init with that result as its
                // error.
                if (patchError != null && patchError.getCode() == Error.CodeUserCanceled) {
                    requestVersion(_contextRef.get(), requestVersionHandler);
                } else {
                    finishInit(false, patchError, handler);
                }
            }

            @Override
            public void onDownloadProgress(DownloadInformation downloadInformation) {

            }

            @Override
            public void onFileDownloaded(String key, String path) {

            }
        });
        // For a non-Activity context the stop callback is not registered, so init ends at once
        // with downloaderBusy; the stop itself still goes ahead.
        if (!(context instanceof Activity)) {
            finishInit(false, Error.downloaderBusy(), handler);
        }
    }

    /**
     * Empty string until a patch is loaded.
     */
    public static String getPatchFileBaseUrl() {
        if (_patch != null) {
            return _patch.getPatchFileBaseUrl();
        }

        return "";
    }

    /**
     * Resets all per-check state. The context, config, handlers, binder, _checkVersionInProgress
     * and _isXDeltaAvailable are left untouched. _downloadingGroupList gets a new set, so a
     * reference taken earlier keeps its old contents.
     */
    public static void initializeClassVariable() {
        _version = null;
        _patch = null;
        _buildStatus = null;
        _patchStatus = null;
        _patchInfo = null;
        _downloadInformation = null;
        _downloadingGroupList = new HashSet<>();

        _oldAnalyzing = false;

        _appForeground = true;
        _appStates = null;
        _downloadedSize = 0;
        _downloadedCount = 0;
    }

    private static void unzipOBB(Context context) {
        // Returns quietly when the OBB directory is missing.
        java.io.File obbFilePath = context.getObbDir();
        if (obbFilePath == null || !obbFilePath.exists()) {
            return;
        }

        // Chooses the highest main OBB version that is above the last extracted version and not
        // above the installed build number.
        List<java.io.File> obbFileList = NXFileManager.getListFiles(obbFilePath);

        int currentObbVersion = NXFileManager.loadObbVersion(context);
        int obbVersion = 0;
        java.io.File obbFile = null;

        if (obbFileList != null && !obbFileList.isEmpty()) {
            for (java.io.File file : obbFileList) {
                if (file.getAbsolutePath().endsWith(".obb") && file.getAbsolutePath().contains("/main.")) {
                    // Splits the file name from "/main." onward on dots and treats each all-digit
                    // piece as a version. For main.105.app.obb, only "105" matches.
                    for (String o : file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/main.")).split("\\.")) {
                        if (o.matches("\\d+")) {
                            int version = Integer.parseInt(o);
                            // The >= comparison keeps the highest candidate seen so far. Example:
                            // last extracted 100, build 107, files with 105 and 110; 110 exceeds
                            // the build, so 105 is chosen.
                            if (version >= obbVersion && version > currentObbVersion) {
                                // An OBB newer than the installed build is skipped even though it
                                // is above the last extracted version.
                                if (NXSystemInfo.getBuildNumber(context) >= version) {
                                    obbFile = file;
                                    obbVersion = version;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            if (obbFile != null && obbFile.exists()) {
                // The version is saved before extraction, so a failed or partial extraction of
                // this OBB is not attempted again on the next init. An IOException is only
                // printed.
                NXFileManager.saveObbVersion(context, obbVersion);
                NXLog.i(String.format("v%d obb is unzipped.", obbVersion));
                unzipOBBFile(obbFile, NXFileManager.getResourceDirectoryPath(context));
            }
        } catch (IOException excep) {
            excep.printStackTrace();
        }
    }

    private static void unzipOBBFile(java.io.File obbFilePath, java.io.File patchDirectoryPath) throws IOException {
        // Closing the ZipInputStream also closes the buffered and file streams beneath it.
        FileInputStream cis = new FileInputStream(obbFilePath);
        try (ZipInputStream zipinputstream = new ZipInputStream(new BufferedInputStream(cis))) {
            ZipEntry zipentry;
            int size = 0;
            // Entries are copied in 8 KB chunks. The size variable is reused across entries.
            byte[] buffer = new byte[8 * 1024];

            while ((zipentry = zipinputstream.getNextEntry()) != null) {
                java.io.File file = new java.io.File(patchDirectoryPath, zipentry.getName());
                if (zipentry.isDirectory()) {
                    file.mkdirs();
                } else {
                    try {
                        // A file entry that resolves outside the target directory stops all
                        // extraction at that point. Files already written stay in place.
                        ensureZipPathSafety(file, patchDirectoryPath);
                    } catch (Exception excep) {
                        excep.printStackTrace();
                        break;
                    }
                    try (FileOutputStream fileoutputstream = new FileOutputStream(file)) {
                        while ((size = zipinputstream.read(buffer)) != -1) {
                            fileoutputstream.write(buffer, 0, size);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * Treats whitespace-only strings as empty, so "  " counts as no value.
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null || str.trim().isEmpty()) {
            return true;
        }
        return false;
    }

    public static void validateResource(@NonNull final Context context, final Config config, @NonNull final IValidateResourceHandler handler) {
        if (context != null) {
            _contextRef = new WeakReference<>(context.getApplicationContext());
        }

        // Like init, a call made while a check is in progress is dropped without calling the
        // handler.
        if (_checkVersionInProgress) {
            return;
        }
        _checkVersionInProgress = true;
        NXReport.getInstance().reportValidateResource(_contextRef.get());

        final NXNetwork.CompleteHandler requestVersionHandler = new NXNetwork.CompleteHandler() {
            @Override
            public void onResult(NXResponse response) {
                if (response.getError() == null && response.getData() != null) {
                    // Patch data is downloaded before validation, as in init.
                    downloadPatchData(_contextRef.get(), new NXPatcherPatch.CompleteDownloadPatchDataHandler() {
                        @Override
                        public void onComplete(Error error) {
                            if (error != null) {
                                finishValidateResource(error, handler);
                                return;
                            }

                            // Every group in the patch's file map is validated, not only the
                            // groups that were downloaded before.
                            Set<String> groupNameList = new HashSet<>(_patch.getFiles().keySet());

                            NXPatcherPatch.IValidateProgressHandler progressHandler = new NXPatcherPatch.IValidateProgressHandler() {
                                @Override
                                public void onProgress(int completion, int total) {
                                    handler.onValidateResourceProgress(completion, total);
                                }
                            };

                            // Validates with the flag set to true and forwards progress counts to
                            // the handler.
                            if (_patch.validate(_contextRef.get(), groupNameList, true, progressHandler)) {
                                finishValidateResource(null, handler);
                            } else {
                                // On failure the stored patch version map is deleted and
                                // needPatchRecovery is returned.
                                NXFileManager.deletePatchVersionMap(_contextRef.get());
                                finishValidateResource(Error.needPatchRecovery(), handler);
                            }
                        }
                    });
                } else {
                    Error patchError = Error.build(_contextRef.get(), response.getStatus(), response.getError());
                    finishValidateResource(patchError, handler);
                }
            }
        };

        // A non-null config replaces the current one before the request is posted.
        if (config != null) {
            setConfig(config);
        }

        // The idle path skips loadSdkConfig and OBB extraction, unlike init.
        if (!NXPatcherDownloadService.isDownloading()) {
            getCheckVersionHandlerThread().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            requestVersion(_contextRef.get(), requestVersionHandler);
                        }
                    });
            return;
        }

        // A running download is stopped first. As in init, only a user-cancelled stop result
        // repeats the version request.
        stopDownload(context, new IDownloadHandler() {
            @Override
            public void onComplete(Map<String, String> fileList, int targetPatchVersion, Error patchError) {
                if (patchError != null && patchError.getCode() == Error.CodeUserCanceled) {
                    requestVersion(_contextRef.get(), requestVersionHandler);
                } else {
                    finishValidateResource(patchError, handler);
                }
            }

            @Override
            public void onDownloadProgress(DownloadInformation downloadInformation) {

            }

            @Override
            public void onFileDownloaded(String key, String path) {

            }
        });
        // For a non-Activity context the stop callback is not registered, so validation ends at
        // once with downloaderBusy.
        if (!(context instanceof Activity)) {
            finishValidateResource(Error.downloaderBusy(), handler);
        }
    }

    /*********************************************************/
    /*                  Private Static method                */
    /********************************************************/
    public static void downloadPatchData(final Context context, final NXPatcherPatch.CompleteDownloadPatchDataHandler handler) {
        // Needs _patch, which requestVersion sets. Without it, the handler gets
        // createPatchDataFailed right away.
        if (_patch != null) {
            _patch.downloadPatchData(context, new NXPatcherPatch.CompleteDownloadPatchDataHandler() {
                @Override
                public void onComplete(Error error) {
                    if (error == null) {
                        // Eve resource data is fetched after patch data. The handler always
                        // receives null from this step, whatever error the eve step reports.
                        _patch.downloadEveResourceData(context, new NXPatcherPatch.CompleteDownloadPatchDataHandler() {
                            @Override
                            public void onComplete(Error error) {
                                handler.onComplete(null);
                            }
                        });
                    } else {
                        handler.onComplete(error);
                    }
                }
            });
        } else {
            handler.onComplete(Error.createPatchDataFailed());
        }
    }

    private static Handler getCheckVersionHandlerThread() {
        // The thread is created once and never quit, so it lives as long as the process.
        if (_checkVersionHandlerThread == null) {
            HandlerThread handlerThread = new HandlerThread("com.callalin.pub.bar.versioncheck");
            handlerThread.start();
            _checkVersionHandlerThread = new Handler(handlerThread.getLooper());
        }

        return _checkVersionHandlerThread;
    }

    private static void loadSdkConfig() {
        // Runs asynchronously on the application context. A successful response is stored and
        // applied; an error only reapplies the stored values.
        new NXRequest<>(_contextRef.get(), NXService.PATCH, NXServiceAPIPatch.SDK_CONFIG, NXNetwork.Methods.GET, null,
                new NXNetwork.CompleteHandler() {
                    @Override
                    public void onResult(NXResponse response) {
                        if (response.getError() == null) {
                            String language;
                            // The config's language, lowercased, is used when set; otherwise the
                            // system language code is used.
                            if (isNullOrEmpty(getConfig().language)) {
                                language = NXSystemInfo.getLanguageCode();
                            } else {
                                language = getConfig().language.toLowerCase();
                            }

                            getConfig().loadConfig(response.getData(), language);

                            NXPatcherLocalizationManager.loadLocalizedString(_contextRef.get(), response.getData(), language);
                        } else {
                            // On error, values saved earlier still override the fields.
                            getConfig().loadConfig();
                        }
                    }
                }).execute(_contextRef.get().getApplicationContext());
    }


    public static void requestGroupVersionData(final Context context, final JSONObject staticReqResult, final NXNetwork.CompleteHandler handler) {
        // Second fallback step. A successful group response, together with the static response,
        // builds _version and _patch.
        new NXRequest<>(context, NXService.PATCH, NXServiceAPIPatch.GROUP, NXNetwork.Methods.GET, null, new NXNetwork.CompleteHandler() {
            @Override
            public void onResult(NXResponse response) {
                JSONObject groupReqResult;
                if (response.getError() == null && response.getData() != null) {
                    groupReqResult = response.getData();

                    NXLog.i("Static CheckVersion Response\n" + staticReqResult.toString());
                    NXLog.i("Group Response\n" + groupReqResult.toString());
                    // BuildStatus is computed only when the rebuilt version has a patch, matching
                    // requestVersion.
                    _version = new Version(context, staticReqResult, groupReqResult);
                    _patch = _version.getPatch();
                    if (_patch != null) {
                        _buildStatus = new BuildStatus(context, _version);
                    }
                }
                // The handler receives the group response whether it succeeded or not, so a failed
                // group request reaches callers as that response's error.
                handler.onResult(response);
            }
        }).execute(context);
    }

    public static void requestStaticVersionData(final Context context, final NXNetwork.CompleteHandler handler) {
        // First fallback step. A failed static request goes straight to the handler without trying
        // the group request.
        new NXRequest<>(context, NXService.PATCH, NXServiceAPIPatch.STATIC_VERSION_CEHCK, NXNetwork.Methods.GET, null, new NXNetwork.CompleteHandler() {
            @Override
            public void onResult(NXResponse response) {
                JSONObject staticReqResult;
                if (response.getError() == null && response.getData() != null) {
                    staticReqResult = response.getData();
                    requestGroupVersionData(context, staticReqResult, handler);
                } else {
                    // The handler receives this failed static response.
                    handler.onResult(response);
                }
            }
        }).execute(context);
    }

    public static void requestVersion(final Context context, final NXNetwork.CompleteHandler handler) {
        // Clears all per-check static state first, so _version, _patch and _buildStatus stay null
        // until a response rebuilds them.
        initializeClassVariable();

        new NXRequest<>(context, NXService.PATCH, NXServiceAPIPatch.VERSION_CHECK, NXNetwork.Methods.POST, new NXRequest.PatchCheckVersionBody(),
                new NXNetwork.CompleteHandler() {
                    @Override
                    public void onResult(NXResponse response) {
                        // A success with a patch sets the three fields and reports at once. A
                        // success without a patch falls through and is passed on with _version set
                        // and _patch null.
                        if (response.getError() == null) {
                            _version = new Version(context, response);
                            _patch = _version.getPatch();
                            if (_patch != null) {
                                _buildStatus = new BuildStatus(context, _version);
                                handler.onResult(response);
                                return;
                            }
                        }

                        // Only errors that isUndefinedServerError accepts use the fallback. For
                        // example, HTTP 400 goes straight to the handler, while status 500 with an
                        // unlisted code tries the static and group requests.
                        if (response.getError() != null && Error.isUndefinedServerError(response.getError().getCode(), response.getStatus())) {
                            requestStaticVersionData(context, handler);
                        } else {
                            handler.onResult(response);
                        }
                    }
                }
        ).execute(context.getApplicationContext());
    }


    private static void removeAllPatchData(Context context) {
        // Cached patch objects are cleared before files are deleted, so later checks report
        // sdkInitFirst until init runs again.
        _patch = null;
        _version = null;

        _patchInfo = null;

        _patchStatus = null;
        _buildStatus = null;
        _downloadInformation = null;

        // Temp, patch and resource data are deleted through NXFileManager using the application
        // context.
        NXFileManager.deleteAllTemp(context.getApplicationContext());
        NXFileManager.deletePatch(context.getApplicationContext());
        NXFileManager.deleteResource(context.getApplicationContext());
    }

    private static ServiceConnection getDownloaderConnection() {
        // Built once, so bindService and unbindService always receive the same object.
        if (_downloaderConnection == null) {
            _downloaderConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    NXLog.d("Downloader is bound.");

                    _binder = (NXPatcherDownloadService.DownloaderBinder) service;
                    // On connect, the shared progress handler is registered before start is called
                    // on the binder.
                    _binder.registerProgressHandler(_downloaderHandler);
                    _binder.start();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    NXLog.i("Downloader is unbound");
                    _binder = null;
                }
            };
        }

        return _downloaderConnection;
    }

    private static void finishCheckBuild(BuildStatus status, Error error, ICheckBuildHandler handler) {
        // The flag is cleared before the handler runs, so the handler can start another check from
        // inside its callback. The other finish methods do the same.
        _checkVersionInProgress = false;

        NXReport.getInstance().reportCheckBuildResult(NXPatcher.getContext(), status, error, _version == null ? "" : _version.getVersionApiInfo());
        handler.onCheckBuildResult(status, error);
    }

    private static void finishCheckResource(PatchStatus status, DownloadInformation downloadInformation, Error error, ICheckResourceHandler handler) {
        _checkVersionInProgress = false;

        NXReport.getInstance().reportCheckResourceResult(NXPatcher.getContext(), status, downloadInformation, error);
        handler.onCheckResourceResult(status, downloadInformation, error);
    }

    private static void finishCheckPatchVersion(PatchStatus status, Error error, String[] groupList, ICheckPatchVersionHandler handler) {
        // Stores the status globally, where startDownloadInternal and PatchInformation read it.
        _patchStatus = status;
        _checkVersionInProgress = false;

        // The minimum patch version over the listed groups is sent with the result report.
        NXReport.getInstance().reportCheckPatchVersionResult(NXPatcher.getContext(), status, NXSystemInfo.getMinimumPatchVersion(getContext(), groupList), error);
        handler.onCheckPatchVersionResult(status, error);
    }

    private static void finishInit(boolean rst, Error error, IPatcherInitHandler handler) {
        _checkVersionInProgress = false;

        NXReport.getInstance().reportInitResult(NXPatcher.getContext(), rst, error);
        handler.onInitResult(rst, error);
    }

    private static void finishValidateResource(Error error, IValidateResourceHandler handler) {
        _checkVersionInProgress = false;

        NXReport.getInstance().reportValidateResourceResult(NXPatcher.getContext(), error);
        handler.onValidateResourceResult(error);
    }

    private static void wrappedCheckVersion(Context context, String[] groupList, boolean checkHash, boolean loadSDKConfig, final ICheckVersionResultHandler handler) {
        // Adapts the resource check result to the deprecated interface.
        checkResource(context, groupList, checkHash, loadSDKConfig, new ICheckResourceHandler() {
            @Override
            public void onCheckResourceResult(PatchStatus patchStatus, DownloadInformation downloadInformation, Error error) {
                if (error != null) {
                    if (error.getCode() == Error.CodeInitMethodNotCalled) {
                        // An init-missing error is replaced by one whose English message names
                        // checkVersion.
                        Error initError = new Error(Error.CodeInitMethodNotCalled, "NXPatcher checkVersion Method has not been called. Please Call checkVersion first.");
                        handler.onError(initError);
                    } else {
                        handler.onError(error);
                    }
                } else {
                    // On success, the shared PatchInformation is handed over; it reads the static
                    // fields the check has just set.
                    if (_patchInfo == null) {
                        _patchInfo = new PatchInformation();
                    }
                    handler.onResult(_patchInfo);
                }
            }

            @Override
            public void onCheckResourceProgress(int fileCount, int totalCount) {
                handler.onProgress(fileCount, totalCount);
            }
        });
    }

    private static void checkResource(final Context context, final String[] groupList, final boolean checkHash, final boolean loadSDKConfig, final ICheckResourceHandler handler) {
        // A null handler returns at once.
        if (null == handler) {
            return;
        }

        if (context != null) {
            _contextRef = new WeakReference<>(context.getApplicationContext());
        }

        // The request is reported before it is posted, even if the posted runnable is later
        // dropped as busy.
        NXReport.getInstance().reportCheckResource(_contextRef.get(), checkHash, groupList);

        getCheckVersionHandlerThread().post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Dropped without a callback while another check runs. The flag is not set
                        // yet at this point.
                        if (_checkVersionInProgress) {
                            return;
                        }

                        // Without version data, Error and sdkInitFirst are reported, and the flag
                        // is cleared again.
                        if (_version == null) {
                            PatchStatus errorStatus = new PatchStatus();
                            errorStatus.setStatus(Status.Patch.Error);
                            _patchStatus = errorStatus;
                            finishCheckResource(_patchStatus, null, Error.sdkInitFirst(), handler);
                            return;
                        }

                        // Filled from _version when a previous reset left it null.
                        if (_patch == null) {
                            _patch = _version.getPatch();
                        }

                        _checkVersionInProgress = true;

                        Set<String> groupNameList = new HashSet<>();
                        // When loadSDKConfig is true, the default and eve groups join the
                        // requested groups.
                        if (loadSDKConfig == true) {
                            groupNameList.add(DEFAULT_GROUP_NAME);

                            groupNameList.add(EVE_RESOURCE_GROUP_NAME);
                        }

                        // Duplicates between the given groups and the added ones merge in the set.
                        if (groupList != null) {
                            groupNameList.addAll(Arrays.asList(groupList));
                        }

                        int prevDownloadedCount = 0;
                        long prevDownloadedSize = 0;
                        int totalDownloadedCount = 0;
                        long totalDownloadedSize = 0;

                        // Figures from an earlier check are kept only for the Downloading case
                        // below, where they are copied into the new DownloadInformation.
                        if (_downloadInformation != null) {
                            prevDownloadedCount = _downloadInformation.getPrevDownloadedFileCount();
                            prevDownloadedSize = _downloadInformation.getPrevDownloadedByte();
                            totalDownloadedCount = _downloadInformation.getTotalFileCount();
                            totalDownloadedSize = _downloadInformation.getTotalByte();
                        }

                        final PatchStatus tempPatchStatus = createPatchStatus(_contextRef.get(), groupNameList);
                        final DownloadInformation tempDownInfo = new DownloadInformation();

                        // Only explicitly requested groups are recorded with their local version.
                        if (groupList != null) {
                            for (String groupName : groupList) {
                                tempDownInfo.addDownloadGroupInfo(groupName, NXSystemInfo.getPatchVersion(_contextRef.get(), groupName));
                            }
                        }

                        // _patch is non-null here, because it was filled from _version above when
                        // it was missing.
                        tempDownInfo.setTargetPatchVersion(_patch.getPatchVersion());
                        // When the same group set is already downloading, the earlier figures are
                        // reused and downloaderBusy is reported together with the Downloading
                        // status.
                        if (tempPatchStatus.getStatus() == Status.Patch.Downloading) {
                            NXLog.i("requested group is already downloading");
                            tempDownInfo.setPrevDownloadedFileCount(prevDownloadedCount);
                            tempDownInfo.setPrevDownloadedByte(prevDownloadedSize);
                            tempDownInfo.setTotalFileCount(totalDownloadedCount);
                            tempDownInfo.setTotalByte(totalDownloadedSize);

                            _patchStatus = tempPatchStatus;
                            _downloadInformation = tempDownInfo;

                            finishCheckResource(_patchStatus, _downloadInformation, Error.downloaderBusy(), handler);
                            return;
                        }

                        // Re-read from _version so the checks below use the current patch.
                        _patch = _version.getPatch();

                        if (_patch != null) {
                            // A different group set is downloading. downloaderBusy is reported
                            // with null status and info, and _patchStatus is left unchanged.
                            if (NXPatcherDownloadService.isDownloading()) {
                                NXLog.w("Downloader busy.");

                                finishCheckResource(null, null, Error.downloaderBusy(), handler);
                            } else {
                                // Stops at the first group the patch does not have. Example:
                                // groups default, nxpatch_eve and maps, where maps is unknown,
                                // gives wrongGroupName("maps") with an Error status.
                                for (String iter : groupNameList)
                                    if (!_patch.hasGroup(iter)) {
                                        NXLog.w("requested wrong group name - " + iter);
                                        tempPatchStatus.setStatus(Status.Patch.Error);
                                        _patchStatus = tempPatchStatus;

                                        finishCheckResource(_patchStatus, null, Error.wrongGroupName(iter), handler);
                                        return;
                                    }

                                // Analysis is skipped only when the status is Latest, hashes were
                                // not requested and a validation without hashing passes. Otherwise
                                // analyzeResource runs, and the in-progress flag stays set until
                                // it finishes.
                                if (tempPatchStatus.getStatus() == Status.Patch.Latest && !checkHash && _patch.validate(_contextRef.get(), groupNameList, false, null)) {
                                    NXLog.i("requested group state is latest.");
                                    _patchStatus = tempPatchStatus;
                                    _downloadInformation = tempDownInfo;

                                    finishCheckResource(_patchStatus, _downloadInformation, null, handler);
                                } else {
                                    analyzeResource(context, groupNameList, checkHash, tempPatchStatus, tempDownInfo, handler);
                                }
                            }
                        } else {
                            // Version data without a patch is reported as
                            // unregisteredPatchVersion.
                            tempPatchStatus.setStatus(Status.Patch.Error);
                            _patchStatus = tempPatchStatus;

                            finishCheckResource(_patchStatus, null, Error.unregisteredPatchVersion(), handler);
                        }
                    }
                }
        );
    }

    private static void analyzeResource(final Context context, final Set<String> groupNameList, final boolean checkHash,
                                        final PatchStatus tempPatchStatus, final DownloadInformation tempDownInfo, final ICheckResourceHandler handler) {
        // Posted again on the version thread, so it runs after the current runnable has returned.
        getCheckVersionHandlerThread().post(new Runnable() {
            @Override
            public void run() {
                _patch.analyze(context, groupNameList, checkHash, new NXPatcherPatch.IAnalyzeProgressHandler() {
                    @Override
                    public void onProgress(int completion, int total) {
                        handler.onCheckResourceProgress(completion, total);
                    }

                    @Override
                    public void onComplete(long prevDownloaded) {
                        // Files found on disk become both the previous offset and the downloaded
                        // amount, so the current figures start at zero. Example: 120 MB present of
                        // 400 MB gives current figures of 0 out of 280 MB.
                        if (prevDownloaded > 0) {
                            tempDownInfo.setPrevDownloadedByte(_patch.getDownloadedSize());
                            tempDownInfo.setPrevDownloadedFileCount(_patch.getDownloadedFileCount());
                            tempDownInfo.setDownloadedByte(_patch.getDownloadedSize());
                            tempDownInfo.setDownloadedFileCount(_patch.getDownloadedFileCount());
                        }
                        // Totals are set after the offsets, so the current totals subtract the
                        // present amount.
                        tempDownInfo.setTotalByte(_patch.getTotalSize());
                        tempDownInfo.setTotalFileCount(_patch.getTotalCount());

                        // A fresh analysis replaces any reanalysis that a start would otherwise
                        // do.
                        _oldAnalyzing = false;

                        Map<String, File> downloadTargetFiles = _patch.getDownloadTargetFiles();
                        // A null target map leaves the status as it was and still stores the
                        // results.
                        if (downloadTargetFiles != null) {
                            // Nothing is left to download. The NXFileManager and NXSystemInfo
                            // calls record the downloading version for the groups and move temp
                            // downloads into the resource directory, then Latest is reported.
                            if (downloadTargetFiles.isEmpty()) {
                                NXFileManager.setTempPatchVersionAlreadyExistInPatch(context);

                                NXSystemInfo.setPatchDownloadingVersions(context, _patch.getPatchVersion(), groupNameList);
                                NXFileManager.moveTempDownloadToResourceByGroupList(context, groupNameList);
                                tempPatchStatus.setStatus(Status.Patch.Latest);
                            } else {
                                // A Paused status is kept; any other status becomes UpdateNeeded.
                                if (tempPatchStatus.getStatus() != Status.Patch.Paused) {
                                    tempPatchStatus.setStatus(Status.Patch.UpdateNeeded);
                                }

                                // The group list is saved to storage and to the static set, and
                                // the download order is reset to the patch's target keys.
                                NXFileManager.saveDownloadingGroupList(context, groupNameList);
                                _downloadingGroupList.addAll(groupNameList);
                                setDownloadFiles(_patch.getDownloadTargetFiles().keySet().toArray(new String[0]));
                            }
                        }

                        _patchStatus = tempPatchStatus;
                        _downloadInformation = tempDownInfo;

                        finishCheckResource(_patchStatus, _downloadInformation, null, handler);
                    }
                });
            }
        });
    }

    private static void startDownloadInternal(@Nullable final Context context, final IInternalDownloadHandler handler) {
        // A context records foreground state and cancels pending Wi-Fi notification work.
        if (context != null) {
            _contextRef = new WeakReference<>(context.getApplicationContext());
            _appForeground = NXApplicationUtil.isRunningForeground(context);
            WorkManager workManager = WorkManager.getInstance(context);
            workManager.cancelUniqueWork("DispatchLocalPushWorker");
        }

        // While the service is downloading, only the handler is swapped, so a new Activity can
        // reattach to the running download.
        if (NXPatcherDownloadService.isDownloading()) {
            setDownloadHandler(context, handler);
            return;
        }

        // Checks run on a new plain thread in a fixed order: init done, usable status, not already
        // latest, free space, storage rate, reanalysis, build status, network. The first failure
        // reports on this thread through finishDownloadWithError.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both fields come from a successful requestVersion.
                if (_version == null || _buildStatus == null) {
                    finishDownloadWithError(Error.sdkInitFirst(), handler);
                    return;
                }

                if (context != null) {
                    NXReport.getInstance().reportDownloadStart(context);
                    NXPatcherNXLog.getInstance().sendDownloadStartNXLog(_patch.getDownloadedSize(), _patch.getTotalCount(), NXFileManager.getFreeSpace(context), _downloadingGroupList);
                }

                // A status or download info left null, or an Error status, needs a successful
                // resource check first.
                if (_patchStatus == null || _downloadInformation == null || _patchStatus.getStatus() == Status.Patch.Error) {
                    finishDownloadWithError(Error.inappropriatePatchStatus(), handler);
                    return;
                }

                // A Latest result from the last check means there is nothing to download.
                if (_patchStatus.getStatus() == Status.Patch.Latest) {
                    finishDownloadWithError(Error.alreadyUpdated(), handler);
                    return;
                }

                // Zero free space gets its own error, separate from the rate check below.
                long freeByte = NXFileManager.getFreeSpace(context);
                if (freeByte == 0) {
                    finishDownloadWithError(Error.usableSpaceZero(), handler);
                    return;
                }

                // Example: 500 MB total, 100 MB downloaded and rate 1.0 need 400 MB free; with 350
                // MB free, the result is notEnoughStorage.
                double downloadByte = _downloadInformation.getTotalByte() - _downloadInformation.getDownloadedByte();
                double minimumByte = getConfig().getStorageRate() * downloadByte;

                if (freeByte < minimumByte) {
                    finishDownloadWithError(Error.notEnoughStorage(), handler);
                    return;
                }

                // The service was started before, so the stored group list is analyzed again to
                // bring the target files and downloaded amounts in line with the disk.
                if (_oldAnalyzing) {
                    _downloadingGroupList = NXFileManager.loadDownloadingGroupList(context);

                    // An empty stored list is treated as init not having run, and the flag is
                    // reset.
                    if (_downloadingGroupList.isEmpty()) {
                        _oldAnalyzing = false;
                        finishDownloadWithError(Error.sdkInitFirst(), handler);
                        return;
                    }

                    if (_contextRef != null && _contextRef.get() != null) {
                        _patch.analyze(context, _downloadingGroupList, false, new NXPatcherPatch.IAnalyzeProgressHandler() {
                            @Override
                            public void onProgress(int completion, int total) {

                            }

                            @Override
                            public void onComplete(long prevDownloaded) {
                                // The analysis result resets the download order before the figures
                                // are updated.
                                setDownloadFiles(_patch.getDownloadTargetFiles().keySet().toArray(new String[0]));

                                if (_downloadInformation == null) {
                                    _downloadInformation = new DownloadInformation();
                                    _downloadInformation.setTargetPatchVersion(_patch.getPatchVersion());

                                    if (prevDownloaded > 0) {
                                        _downloadInformation.setPrevDownloadedByte(_patch.getDownloadedSize());
                                        _downloadInformation.setPrevDownloadedFileCount(_patch.getDownloadedFileCount());
                                        _downloadInformation.setDownloadedByte(_patch.getDownloadedSize());
                                        _downloadInformation.setDownloadedFileCount(_patch.getDownloadedFileCount());
                                    }
                                }

                                _downloadInformation.setDownloadedByte(_patch.getDownloadedSize());
                                _downloadInformation.setDownloadedFileCount(_patch.getDownloadedFileCount());
                            }
                        });
                    }
                }

                // Checked again because the branch above can run after _downloadInformation was
                // cleared.
                if (_downloadInformation == null) {
                    finishDownloadWithError(Error.sdkInitFirst(), handler);
                    return;
                }

                // A required build update blocks patch downloads; an optional update does not.
                if (_buildStatus.getStatus() == Status.Build.UpdateNeeded) {
                    finishDownloadWithError(Error.inappropriateBuildStatus(), handler);
                    return;
                }

                // Network availability is judged with the config settings, such as allowCellular.
                if (!NXSystemInfo.isAvailableNetworkStateWithConfig(context)) {
                    finishDownloadWithError(Error.connectionError(), handler);
                    return;
                }

                // The start time, totals and each group's previous patch version are saved to the
                // nxpub preferences before the service starts.
                storeDownloadingInfo(context);
                _appStates = null;

                setDownloadHandler(context, handler);

                // Reloaded from storage just before the task runs, and StartDownloadAsyncTask
                // saves versions for this set.
                _downloadingGroupList = NXFileManager.loadDownloadingGroupList(context);
                new StartDownloadAsyncTask().execute();
            }
        }).start();
    }

    private static void stopDownloadInternal(Context context, final IInternalDownloadHandler handler) {
        // The context must be non-null here, because it is dereferenced without a check.
        _contextRef = new WeakReference<>(context.getApplicationContext());
        setDownloadHandler(context, handler);

        // The in-memory group list is cleared immediately, before the stop has been confirmed.
        _downloadingGroupList.clear();
        new StopDownloadAsyncTask().execute();
    }

    private static void resumeDownloadInternal(Context context, @Nullable final IInternalDownloadHandler handler) {
        // The handler is registered before the start checks, then the normal start path runs.
        if (context != null) {
            _contextRef = new WeakReference<>(context.getApplicationContext());
            setDownloadHandler(context, handler);
        }
        startDownloadInternal(context, handler);
    }

    public static void setFileList(String[] fileList) {
        // Accepts only an array whose length equals the number of download targets, and needs
        // _patch to be non-null. The contents are not compared here.
        if (fileList == null || _patch.getDownloadTargetFiles().size() != fileList.length) {
            NXLog.e("Failed to set download target file list with the array you sent. Please ensure that the String array to be passed is correct. ");
            return;
        }

        setDownloadFiles(fileList);
    }

    public static void setDownloadHandler(Context context, IInternalDownloadHandler handler) {
        // Non-Activity contexts and null handlers are ignored, and the previous handler stays
        // registered.
        if (context != null && handler != null) {
            if (context instanceof Activity) {
                _downloadContextRef = new WeakReference<>((Activity) context);
                _patcherDownloadHandler = handler;
            }
        }
    }

    private static void setFileDownloadCompleted(String key) {
        // Keys that are not download targets are ignored.
        if (_patch != null && _patch.getDownloadTargetFiles().containsKey(key)) {
            NXLog.d(key + " is Download Completed.");
            _patch.getDownloadTargetFiles().get(key).setFileState(NXPatcherFile.FileState.Completed);
        }
    }

    private static void setDownloadFiles(String[] fileList) {
        // Listed keys that are download targets come first, in the given order, and any targets
        // not listed are appended. Example: targets a, b, c with list c, x, a gives c, a, b.
        _patch.getSortedDownloadFiles().clear();

        for (String key : fileList) {
            if (_patch.getDownloadTargetFiles().containsKey(key)) {
                _patch.getSortedDownloadFiles().add(key);
            }
        }

        // Arrays.asList wraps the given array, so removeAll compares against the caller's keys
        // directly.
        List<String> customFileList = Arrays.asList(fileList);
        List<String> restFileList = new ArrayList<>(_patch.getDownloadTargetFiles().keySet());
        restFileList.removeAll(customFileList);

        if (!restFileList.isEmpty()) {
            _patch.getSortedDownloadFiles().addAll(restFileList);
        }
    }

    private static void finishDownloadWithError(Error error, @Nullable IInternalDownloadHandler handler) {
        // Deprecated handlers get onError with no file info. IDownloadHandler gets onComplete with
        // null files, and only this kind is reported. A null handler receives nothing.
        if (handler instanceof IDownloadResultHandler) {
            ((IDownloadResultHandler) handler).onError(error, null);
        } else if (handler instanceof IDownloadHandler) {
            int patchVersion = _patch != null ? _patch.getPatchVersion() : 0;
            NXReport.getInstance().reportDownloadResult(getContext(), patchVersion, _appStates, error);
            ((IDownloadHandler) handler).onComplete(null, patchVersion, error);
        }
    }

    private static void finishDownloadWithFailedFiles(Map<String, File> fileList) {
        // Collects files in the DownloadFail state, keyed by path. A null file list sends no
        // callback at all.
        if (fileList != null) {
            Map<String, File> failedFiles = new HashMap<>();
            for (File data : fileList.values()) {
                if (data.getFileState() == NXPatcherFile.FileState.DownloadFail) {
                    failedFiles.put(data.getPath(), data);
                }
            }
            Error downloadError = Error.downloadsFail();
            // Deprecated handlers get the failed files as a FilesInfo with their count and total
            // size.
            if (_patcherDownloadHandler instanceof IDownloadResultHandler) {
                List<File> downloadFailFileList = new ArrayList<>(failedFiles.values());
                FilesInfo filesInfo = new FilesInfo(downloadFailFileList);
                ((IDownloadResultHandler) _patcherDownloadHandler).onError(downloadError, filesInfo);
            } else if (_patcherDownloadHandler instanceof IDownloadHandler) {
                int patchVersion = _patch != null ? _patch.getPatchVersion() : 0;
                int evePatchVersion = _patch != null ? _patch.getEvePatchVersion() : 0;

                NXReport.getInstance().reportDownloadResult(getContext(), patchVersion, _appStates, downloadError);
                NXReport.getInstance().reportEveErrorResult(fileList, evePatchVersion);

                Map<String, String> failedFilesMap = new HashMap<>();

                // IDownloadHandler gets failed paths mapped to resource file paths. Without a
                // context the map stays empty, but the callback still fires.
                if (getContext() != null) {
                    String filePath;
                    for (File element : failedFiles.values()) {
                        filePath = element.getPath();
                        failedFilesMap.put(filePath, NXFileManager.getResourceFilePath(getContext(), filePath).getAbsolutePath());
                    }
                }

                ((IDownloadHandler) _patcherDownloadHandler).onComplete(failedFilesMap, patchVersion, downloadError);
            }
        }
    }

    private static void finishDownload(@Nullable final Map<String, String> fileList, final IInternalDownloadHandler handler) {
        // The success callback. Only the IDownloadHandler kind is reported, with a null error.
        if (handler instanceof IDownloadResultHandler) {
            ((IDownloadResultHandler) handler).onComplete(fileList);
        } else if (handler instanceof IDownloadHandler) {
            int patchVersion = _patch != null ? _patch.getPatchVersion() : 0;

            NXReport.getInstance().reportDownloadResult(getContext(), patchVersion, _appStates, null);

            ((IDownloadHandler) handler).onComplete(fileList, patchVersion, null);
        }
    }

    private static void sendDownloadProgress(IInternalDownloadHandler handler) {
        // Deprecated handlers receive _patchInfo, which only the deprecated check path sets.
        // IDownloadHandler receives the shared download information.
        if (handler instanceof IDownloadResultHandler) {
            ((IDownloadResultHandler) handler).onProgress(_patchInfo);
        }
        if (handler instanceof IDownloadHandler) {
            ((IDownloadHandler) handler).onDownloadProgress(_downloadInformation);
        }
    }

    private static void storeDownloadingInfo(Context context) {
        // Everything goes to the nxpub preferences and is applied asynchronously.
        SharedPreferences.Editor editor = NXSystemInfo.getPreferences(context, "nxpub").edit();

        editor.putLong("start_time", System.currentTimeMillis());

        if (_downloadInformation != null) {
            editor.putLong("total_size", _downloadInformation.getTotalByte());
            editor.putInt("total_count", _downloadInformation.getTotalFileCount());
            // The "prev" values hold the amount downloaded so far, which describes the state at
            // this start.
            editor.putLong("prev_downloaded_size", _downloadInformation.getDownloadedByte());
            editor.putInt("prev_downloaded_count", _downloadInformation.getDownloadedFileCount());
        }

        if (_downloadingGroupList != null) {
            // The group set is stored as is, and each group's current patch version is saved under
            // "<group>_prev_patch_version".
            editor.putStringSet("downloading_group", _downloadingGroupList);

            for (String groupName : _downloadingGroupList) {
                int patchVersion = NXSystemInfo.getPatchVersion(context, groupName);
                editor.putInt(groupName + "_prev_patch_version", patchVersion);
            }
        }

        editor.apply();
    }

    private static void deleteFilesNotInPatch(Context context) {
        // Collects every file key across all groups as the keep-list, so a file listed in any
        // group is retained. Needs _patch to be non-null.
        Map<String, Map<String, File>> files = _patch.getFiles();
        Set<String> groupNames = files.keySet();
        Set<String> fileNames = new HashSet<>();

        for (String groupName : groupNames) {
            fileNames.addAll(files.get(groupName).keySet());
        }

        NXFileManager.deleteFilesNotIn(context, fileNames);
    }

    public static void showDebugToast(final Context context) {
        // Values are read on the calling thread, and the toast is posted to the main looper, so
        // this works from background threads.
        if (context == null) {
            return;
        }

        // The configured app id takes precedence over the one NXSystemInfo reports.
        final String appID = getConfig().getAppId() == null ? NXSystemInfo.getAppId(context) : getConfig().getAppId();
        final int buildNumber = NXSystemInfo.getBuildNumber(context);
        final String buildVersion = NXSystemInfo.getBuildVersion(context);
        final String sdkVersion = NXSystemInfo.getSdkVersion();

        // Posting to the main looper is needed because Toast must be shown from a looper thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String message = "SDK Version v" + sdkVersion + "\n" +
                        "AppID " + appID + "\n" +
                        "BuildNumber " + buildNumber + "\n" +
                        "BuildVersion " + buildVersion;
                Toast.makeText(context, "NXPatcher Debug Mode\n" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static void ensureZipPathSafety(final java.io.File outputFile, final java.io.File dstDirectoryPath) throws Exception {
        // Canonical paths resolve ".." segments and links before the comparison. Example: entry
        // "../x" under /data/res resolves to /data/x and throws.
        String dstDirCanonicalPath = dstDirectoryPath.getCanonicalPath();
        String outputFileCanonicalPath = outputFile.getCanonicalPath();

        // Appending the separator keeps a sibling directory such as /data/res2 from matching
        // /data/res.
        if (!outputFileCanonicalPath.startsWith(dstDirCanonicalPath + java.io.File.separator)) {
            throw new Exception("Found Zip Path Traversal Vulnerability. " + "Output File: " + outputFileCanonicalPath + ", Dest Dir: " + dstDirCanonicalPath);
        }
    }

    public static Context getContext() {
        // Null when no context was ever given or the weakly held one has been collected.
        if (_contextRef != null && _contextRef.get() != null) {
            return _contextRef.get();
        }
        return null;
    }

    /**
     * Registered with the binder on connect. It receives every service callback and forwards it to
     * _patcherDownloadHandler.
     */
    private static NXPatcherDownloadService.IDownloaderHandler _downloaderHandler = new NXPatcherDownloadService.IDownloaderHandler() {

        @Override
        public void onComplete(Map<String, File> fileList) {
            // One failed file sends the whole result to the failure path. Otherwise completion
            // runs in OnCompleteAsyncTask.
            for (File data : fileList.values()) {
                if (data.getFileState() == NXPatcherFile.FileState.DownloadFail) {
                    finishDownloadWithFailedFiles(fileList);
                    return;
                }
            }


            new OnCompleteAsyncTask().execute();
        }

        @Override
        public void onError(Error error) {
            // When the registering Activity has been collected, the handler is dropped and the
            // error goes nowhere.
            if (_downloadContextRef == null || _downloadContextRef.get() == null) {
                _downloadContextRef = null;
                _patcherDownloadHandler = null;
            }

            if (_patcherDownloadHandler != null) {
                finishDownloadWithError(error, _patcherDownloadHandler);
            }
        }

        @Override
        public void onDownloaded(String key, String path) {
            // The file is marked Completed in the target map before the handler hears about it.
            setFileDownloadCompleted(key);
            if (_patcherDownloadHandler instanceof IDownloadResultHandler) {
                ((IDownloadResultHandler) _patcherDownloadHandler).onDownloaded(key, path);
            } else if (_patcherDownloadHandler instanceof IDownloadHandler) {
                ((IDownloadHandler) _patcherDownloadHandler).onFileDownloaded(key, path);
            }
        }

        @Override
        public void onStop() {
            // The stop callback tells IDownloadHandler userCancelled through onComplete; init and
            // validateResource depend on that code to repeat their version request.
            if (_downloadContextRef == null || _downloadContextRef.get() == null) {
                _downloadContextRef = null;
                _patcherDownloadHandler = null;
            }

            if (_patcherDownloadHandler != null) {
                // Deprecated handlers get onStop instead, and no result is reported for them.
                if (_patcherDownloadHandler instanceof IDownloadResultHandler) {
                    ((IDownloadResultHandler) _patcherDownloadHandler).onStop();
                } else if (_patcherDownloadHandler instanceof IDownloadHandler) {
                    int patchVersion = _patch != null ? _patch.getPatchVersion() : 0;
                    NXReport.getInstance().reportDownloadResult(getContext(), patchVersion, _appStates, Error.userCancelled());
                    ((IDownloadHandler) _patcherDownloadHandler).onComplete(null, patchVersion, Error.userCancelled());
                }
            }
        }

        @Override
        public void onProgress(long totalSize, int fileCount) {
            if (_downloadInformation != null) {
                // Downloaded bytes are capped at the total. Example: 510 MB reported against a 500
                // MB total stores 500 MB.
                _downloadInformation.setDownloadedByte(Math.min(_downloadInformation.getTotalByte(), totalSize));
                _downloadInformation.setDownloadedFileCount(fileCount);

                _downloadedCount = fileCount;
                _downloadedSize = totalSize;

                if (_downloadContextRef == null || _downloadContextRef.get() == null) {
                    _downloadContextRef = null;
                    _patcherDownloadHandler = null;
                }

                // Progress is forwarded only while _appForeground is true. The figures above are
                // updated regardless.
                if (_patcherDownloadHandler != null && _appForeground) {
                    sendDownloadProgress(_patcherDownloadHandler);
                }
            }
        }

        @Override
        public void onChangeAppState(boolean foreground) {
            _appForeground = !foreground;
            if (_appStates == null) {
                _appStates = new JSONArray();
            }

            JSONObject appState = new JSONObject();
            try {
                // The object is added before its fields are set. The array keeps a reference to
                // it, so the fields still appear in the report.
                _appStates.put(appState);
                appState.put("app_state", foreground ? "b" : "f");
                appState.put("timestamp", System.currentTimeMillis());
            } catch (JSONException excep) {
                excep.printStackTrace();
            }
        }
    };

    public static class StartDownloadAsyncTask extends AsyncTask<Void, Void, Error> {
        private StartDownloadAsyncTask() {
        }

        @Override
        public Error doInBackground(Void... voids) {
            // Without a context, wrongFormat("Invalid Context") is returned and onPostExecute
            // reports it.
            if (_contextRef != null && _contextRef.get() != null) {
                Context context = _contextRef.get();

                ArrayList<File> files = new ArrayList<>();
                for (String key : _patch.getSortedDownloadFiles()) {
                    File iter = _patch.getDownloadTargetFiles().get(key);
                    files.add(iter);
                }

                // Three saves in order: downloading versions for the groups, the patch, then the
                // target files in sorted order. The first failure stops the chain and returns
                // noSuchFileOrDirectory, so the service is not started.
                if (!NXSystemInfo.setPatchDownloadingVersions(context, _patch.getPatchVersion(), _downloadingGroupList) ||
                        !NXFileManager.savePatch(context.getApplicationContext(), _version.getPatch(), true) ||
                        !NXFileManager.saveDownloadFilesInfo(context, files)) {
                    NXLog.e("Can't save download config file");
                    return Error.noSuchFileOrDirectory();
                }

                NXLog.i("Download Files Saved (" + files.size() + ")");
                return null;
            }

            // Reached only when the context has been collected.
            return Error.wrongFormat("Invalid Context");
        }

        @Override
        public void onPostExecute(Error error) {
            super.onPostExecute(error);

            // On success, previous-download figures and the handler's class name are saved first,
            // then the service is started and bound.
            if (_contextRef != null && _contextRef.get() != null && error == null) {
                Context context = _contextRef.get();
                Map<String, Object> keyValue = new HashMap<>();
                keyValue.put("com.callalin.pub.bar.patch.size_total", _downloadInformation.getTotalByte());
                keyValue.put("com.callalin.pub.bar.patch.size.prev", _downloadInformation.getDownloadedByte());
                keyValue.put("com.callalin.pub.bar.patch.count.prev", _patch.getDownloadedFileCount());
                if (_patcherDownloadHandler != null) {
                    keyValue.put("com.callalin.pub.bar.patch.handler.class.name", _patcherDownloadHandler.getClass().getName());
                }

                NXFileManager.savePrevPatchInformation(context, keyValue);

                Intent intent = new Intent(context, NXPatcherDownloadService.class);
                try {
                    // From API 26, a background app must use startForegroundService.
                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }
                    // Flags 0 means the bind does not create the service itself; it relies on the
                    // start call just above.
                    context.bindService(intent, getDownloaderConnection(), 0);

                    _oldAnalyzing = true;
                } catch (Exception excep) {
                    // Start or bind failures are reported as CodeDownloadsFail with the
                    // exception's message.
                    finishDownloadWithError(new Error(Error.CodeDownloadsFail, excep.getLocalizedMessage()), _patcherDownloadHandler);
                }
            } else {
                // A doInBackground error is passed through; otherwise the context was lost after
                // the background step.
                if (error != null) {
                    finishDownloadWithError(error, _patcherDownloadHandler);
                } else {
                    finishDownloadWithError(Error.wrongFormat("Invalid Context"), _patcherDownloadHandler);
                }
            }
        }
    }

    public static class OnCompleteAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
        private OnCompleteAsyncTask() {
        }

        @Override
        public Map<String, String> doInBackground(Void... voids) {
            // Finishes a successful download in the background and returns each downloaded file's
            // key mapped to its absolute resource path, or null without a context.
            if (_contextRef != null && _contextRef.get() != null) {
                Context context = _contextRef.get();

                // This is the same set object as _downloadingGroupList, which onPostExecute clears
                // only after this step has returned.
                Set<String> downloadedGroupName = _downloadingGroupList;
                NXFileManager.deleteDownloadingGroupName(context);
                NXFileManager.deleteDownloadFilesInfo(context);

                // The patch is reloaded from storage when it was cleared while the service ran.
                if (_patch == null) {
                    _patch = (Patch) NXFileManager.loadPatch(context, true);
                }

                Map<String, Map<String, File>> fileList = _patch.getFiles();

                NXLog.i(String.format("Download Complete , Downloaded Group is %s", downloadedGroupName));

                Map<String, File> fileSet = new HashMap<>();
                for (String iter : downloadedGroupName) {
                    // Groups missing from the patch's file map are skipped.
                    if (fileList.get(iter) != null) {
                        fileSet.putAll(fileList.get(iter));
                    }
                }

                Map<String, String> responseFiles = new HashMap<>(fileSet.size());
                Map<String, String> filesHash = new HashMap<>(fileSet.size());

                // Each file's hash is collected for savePatchFilesHash, and any copy in the
                // streaming assets path is passed to NXFileManager for deletion.
                for (String key : fileSet.keySet()) {
                    File data = fileSet.get(key);
                    filesHash.put(key, data.getHash());
                    responseFiles.put(key, NXFileManager.getResourceFilePath(context, key).getAbsolutePath());

                    NXFileManager.deleteFileAlreadyInStreamingAssetsPath(context, data);
                }

                NXFileManager.savePatchFilesHash(context, filesHash);

                // Runs after the hashes are saved and before temp data is moved into place.
                NXPatcher.deleteFilesNotInPatch(context);

                NXFileManager.moveTempPatchToStable(context);
                NXFileManager.moveTempDownloadToResourceByGroupList(context, downloadedGroupName);

                NXFileManager.checkResourceUUID(context);

                return responseFiles;
            }

            return null;
        }

        @Override
        public void onPostExecute(Map<String, String> fileList) {
            super.onPostExecute(fileList);

            // Runs whether or not the background step returned files.
            NXPatcher.invokeTrackingEventMethod("kNXPAdsEventDownloadComplete");

            // Clears the shared group set, which the background step read through the same
            // reference.
            _downloadingGroupList.clear();

            // When the registering Activity has been collected, the file list is not delivered to
            // anyone.
            if (_downloadContextRef == null || _downloadContextRef.get() == null) {
                _downloadContextRef = null;
                _patcherDownloadHandler = null;
            }

            if (_patcherDownloadHandler != null) {
                finishDownload(fileList, _patcherDownloadHandler);
            }

            // The progress handler is unregistered before the binder reference is cleared.
            if (_binder != null) {
                _binder.unregisterProgressHandler();
            }

            _binder = null;

            if (_contextRef != null && _contextRef.get() != null) {
                // Unbinds with the same shared connection used by the bind.
                _contextRef.get().unbindService(getDownloaderConnection());
            }
        }
    }

    public static class StopDownloadAsyncTask extends AsyncTask<Void, Void, Void> {
        private StopDownloadAsyncTask() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            // With a live binder, stop is called directly; otherwise the service is bound with the
            // stop action set on the intent.
            if (_binder != null) {
                _binder.stop();
            } else {
                if (_contextRef != null && _contextRef.get() != null) {
                    Context context = _contextRef.get();
                    Intent intent = new Intent(context, NXPatcherDownloadService.class);

                    intent.setAction("com.callalin.pub.bar.action.DOWNLOAD_STOP");
                    // Flags 0 means this bind does not create the service.
                    context.getApplicationContext().bindService(intent, getDownloaderConnection(), 0);
                }
            }

            return null;
        }
    }

    private static void invokeTrackingEventMethod(String eventName) {
        // Reads the event value through NXReflection and invokes the tracking method only when
        // that read returns a non-empty string.
        String eventValue = (String) NXReflection.readField("com.callalin.platform.ads.NXPToyAdsEventConstants", eventName);
        if (!TextUtils.isEmpty(eventValue)) {
            NXReflection.invokeStaticMethod("com.callalin.platform.ads.NXPToyAds", "trackingEvent", new Class[]{String.class}, eventValue);
        }
    }
}

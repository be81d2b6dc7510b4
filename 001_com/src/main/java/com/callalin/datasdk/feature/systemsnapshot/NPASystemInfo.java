/*
 * Collects device, app, memory, storage and network facts into one shared enum instance that the
 * snapshot log reads through getters. initialize stores the context, then detects the emulator
 * type and loads the fixed device and app data. Memory, storage and network values change over
 * time and are refreshed only by loadDynamicSystemInfo or their own loaders. Those loaders write
 * formatted strings such as "2048MB" into fields that stay null until first loaded. The network,
 * memory and storage calls read the stored context and return a fallback or false while it is
 * null.
 */
package com.callalin.datasdk.feature.systemsnapshot;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.callalin.datasdk.feature.emulator.NPAEmulatorInfo;
import com.callalin.datasdk.util.NPALogger;

import java.io.File;
import java.util.Locale;

/**
 * 이 클래스는 SystemSnapshotLog 를 만들기 위한 시스템 정보를 취득하는 역할을 합니다.
 */
public enum NPASystemInfo {
    /**
     * The single enum constant is the shared holder, so every caller sees the same loaded values.
     */
    INSTANCE;

    public static NPASystemInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Runnable worker 로 스냅샷을 사용 할 것인지 여부를 설정하기 위한 키 값을 정의한 것입니다.
     */
    public static final String META_KEY_SYSTEM_SNAPSHOT_ON = "com.callalin.platform.AnalyticsSystemSnapshotOn";

    /**
     * systemSnapshot 로그의 타입 값을 정의한 것입니다.
     */
    public static final String KEY_SYSTEM_TYPE = "NXLog_SystemSnapshotM";

    /**
     * 스냅샷 로그의 키값들을 정의한 것입니다.
     */
    public static final String KEY_OS_NAME = "os_name";
    public static final String KEY_OS_PLATFORM = "os_platform";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_APP_VERSION_CODE = "app_version_code";
    public static final String KEY_APP_LOCALE = "app_locale";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_EMULATOR_TYPE = "appplayertype";
    public static final String KEY_FREE_MEMORY = "free_memory";
    public static final String KEY_USAGE_MEMORY = "usage_memory";
    public static final String KEY_TOTAL_MEMORY = "total_memory";
    public static final String KEY_FREE_STORAGE = "free_storage";
    public static final String KEY_USAGE_STORAGE = "usage_storage";
    public static final String KEY_TOTAL_STORAGE = "total_storage";

    public static final String KEY_NETWORK_TYPE = "network_type";
    public static final String VALUE_NETWORK_TYPE_WIRED_CONNECT = "wired";
    public static final String VALUE_NETWORK_TYPE_MOBILE_CONNECT = "mobile";
    public static final String VALUE_NETWORK_TYPE_WIFI_CONNECT = "wifi";
    public static final String VALUE_NETWORK_TYPE_NOT_CONNECT = "not";
    public static final String VALUE_NETWORK_TYPE_UNKNOWN = "unknown";

    public static final String KEY_COUNTRY_NAME = "country_name";
    public static final String KEY_SYSTEM_INFO_EXTRA = "extras";
    public static final String KEY_APPSTATE = "appstate";
    public static final String KEY_APP_NAME = "app_name";

    /**
     * Stays null until initialize or setApplicationContext runs; the network and memory methods
     * check it before use.
     */
    private Context applicationContext = null;

    /**
     * Changed only through setSystemSnapshotOn; nothing in this class reads it apart from its
     * getter.
     */
    private boolean systemSnapshotOn;
    private String osPlatform;
    private String osName;
    private String deviceName;
    private String versionName;
    private long versionCode;
    private String appLocale;
    private String emulatorType;
    /**
     * Memory and storage strings carry a whole-megabyte value with an "MB" suffix and are null
     * until their loader runs.
     */
    private String totalMem;
    private String freeMem;
    private String usageMem;
    private String totalStorage;
    private String freeStorage;
    private String usageStorage;
    private String networkType;
    private String countryName;
    private String deviceCodeName;

    public String getAppLocale() {
        return appLocale;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getCountryName() {
        return countryName;
    }

    // If External memory available, choose external data.
    private boolean externalMemoryAvailable() {
        // Only MEDIA_MOUNTED counts, so a read-only or removed card makes storage fall back to the
        // data directory.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private NetworkCapabilities getActiveNetworkCapabilities() {

        if (applicationContext == null) {
            NPALogger.i("getActiveNetworkCapabilities(), application Context is null!");
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }

        // A null result here, like the two early returns, is treated by callers as no usable
        // network.
        return connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo == null) {
            // Falls back to the string "unknown" when package info cannot be read.
            return VALUE_NETWORK_TYPE_UNKNOWN;
        }
        return packageInfo.versionName;
    }

    public static String getApplicationName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A non-zero labelRes is resolved through resources, so the name follows the current
            // locale; otherwise the raw label is used if one is set.
            if (stringId != 0) {
                return context.getString(stringId);
            } else if (applicationInfo.nonLocalizedLabel != null) {
                return applicationInfo.nonLocalizedLabel.toString();
            }
        } catch (Resources.NotFoundException rna) {
            NPALogger.e("getApplicationName Resources.NotFoundException : " + rna.getMessage());
        } catch (Exception e) {
            NPALogger.e("getApplicationName Exception : " + e.getMessage());
        }

        // Reached when neither label exists or the lookup throws.
        return "Not_Loaded_ApplicationName";
    }

    private File getAvailableStorageFile() {
        File file;
        // Below Android 10 with mounted external storage, sizes come from external storage;
        // otherwise they come from the internal data directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && externalMemoryAvailable()) { // Android 10
            file = Environment.getExternalStorageDirectory();
        } else {
            file = Environment.getDataDirectory();
        }

        return file;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 requests only the basic package info, which is enough for the version name
            // and code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            NPALogger.e("getPackageInfo NameNotFoundException : " + e.getMessage());
            return null;
        }
    }

    private long loadFreeStorage() {
        long blockSize = 0, availableBlocks = 0;
        File path = getAvailableStorageFile();
        StatFs stat;

        try {
            stat = new StatFs(path.getPath());
        } catch (IllegalArgumentException ex) {
            NPALogger.e("LoadFreeStorage Exception : " + ex.toString());
            // Returns -1 as a marker when StatFs rejects the path, rather than throwing to the
            // caller.
            return -1L;
        }

        blockSize = stat.getBlockSizeLong();
        availableBlocks = stat.getAvailableBlocksLong();

        // Bytes free to the app, for example 4096-byte blocks × 262144 available blocks =
        // 1073741824 bytes.
        return blockSize * availableBlocks;
    }

    private long loadTotalStorage() {
        long blockSize = 0, blockCount = 0;
        File path = getAvailableStorageFile();
        StatFs stat;

        try {
            stat = new StatFs(path.getPath());
        } catch (IllegalArgumentException ex) {
            NPALogger.e("LoadTotalStorage Exception : " + ex.toString());
            // Same -1 marker as loadFreeStorage when the path cannot be read.
            return -1L;
        }

        blockSize = stat.getBlockSizeLong();
        blockCount = stat.getBlockCountLong();

        return blockSize * blockCount;
    }

    public long freeStorageForLimitSize() {
        long freeStorageForLimitSize = 0;

        // 30% of the free bytes with integer division, e.g. 1073741824 gives 322122547; the -1
        // failure value gives -30/100 = 0.
        freeStorageForLimitSize = (loadFreeStorage() * 30) / 100;

        return freeStorageForLimitSize;
    }

    /**
     * Synchronized on the enum instance together with the loaders, so a network read does not
     * interleave with a snapshot refresh.
     */
    public synchronized String getCurrentNetworkType() {

        NetworkCapabilities networkCapabilities = getActiveNetworkCapabilities();

        if (networkCapabilities == null) {
            return VALUE_NETWORK_TYPE_NOT_CONNECT;
        }

        boolean isWiFiConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean isMobileConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        boolean isEthernetConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        boolean isInternetConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        NPALogger.i("Connectivity state Wifi: " + isWiFiConnected + ", Mobile Network : " + isMobileConnected + ", Ethernet : " + isEthernetConnected + ", Internet : " + isInternetConnected);

        // Checks run in a fixed priority, so a network that has both Wi-Fi and cellular transport
        // reports "wifi".
        if (isWiFiConnected) {
            return VALUE_NETWORK_TYPE_WIFI_CONNECT;
        } else if (isMobileConnected) {
            return VALUE_NETWORK_TYPE_MOBILE_CONNECT;
        } else if (isEthernetConnected) {
            return VALUE_NETWORK_TYPE_WIRED_CONNECT;
        } else if (isInternetConnected) {
            return VALUE_NETWORK_TYPE_UNKNOWN;
        }

        return VALUE_NETWORK_TYPE_NOT_CONNECT;

    }

    public String getDeviceCodeName() {
        return deviceCodeName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEmulatorType() {
        return emulatorType;
    }

    public String getFreeMem() {
        return freeMem;
    }

    public String getFreeStorage() {
        return freeStorage;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsPlatform() {
        return osPlatform;
    }

    public String getTotalMem() {
        return totalMem;
    }

    public String getTotalStorage() {
        return totalStorage;
    }

    public String getUsageMem() {
        return usageMem;
    }

    public String getUsageStorage() {
        return usageStorage;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * The context must be stored first because later network and memory loads depend on it;
     * dynamic values are not loaded here.
     */
    public void initialize(Context context) {
        applicationContext = context;

        emulatorType = NPAEmulatorInfo.getInstance().detectEmulator(context);
        NPALogger.i("Emulator Type : " + emulatorType);

        loadDeviceInfo();
        loadAppInfo(context);
    }

    public boolean isCurrentNetworkUnavailable() {

        NetworkCapabilities networkCapabilities = getActiveNetworkCapabilities();

        if (networkCapabilities == null) {
            return true;
        }

        // True when there are no capabilities or the active network lacks the internet capability,
        // regardless of transport type.
        return !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public boolean isSystemSnapshotOn() {
        return systemSnapshotOn;
    }

    public boolean loadAppInfo(Context context) {
        if (context != null) {
            PackageInfo packageInfo = getPackageInfo(context);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;

                // From Android 9 the full 64-bit version code is read; older releases only have
                // the int field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }

                NPALogger.i("app_version :" + versionName + ", app_version_code:" + versionCode);

                // A locale set earlier through setAppLocale is kept, so call the setter before
                // this method to override the system default.
                if (appLocale == null || appLocale.isEmpty()) {
                    NPALogger.i("App Locale is Using Default Value!");
                    appLocale = Locale.getDefault().toString();
                }

                NPALogger.i("app_locale:" + appLocale);
                return true;
            }
        }

        // Returned for a null context or unreadable package info, and no fields are changed in
        // that case.
        return false;
    }

    public void loadDeviceInfo() {
        // Static build values that do not change while the process runs, so they are read only
        // once in initialize.
        osName = "Android " + Build.VERSION.RELEASE;
        osPlatform = "android";
        deviceName = Build.MODEL;
        deviceCodeName = Build.DEVICE;

        NPALogger.i("OS name : " + osName + ", OS Platform : " + osPlatform + ", Device Model : " + deviceName);
    }

    /**
     * Loads network, then memory, then storage; if one throws, the later ones are skipped, fields
     * already written keep their new values, and false is returned.
     */
    public boolean loadDynamicSystemInfo() {
        try {
            loadNetWorkType();
            loadMemoryInfo();
            loadStorageInfo();
            return true;
        } catch (Exception ex) {
            NPALogger.e("loadConnectState Exception : " + ex.toString());
        }

        return false;
    }

    public synchronized boolean loadMemoryInfo() {
        // Returns false without touching the memory fields, so they keep their previous values or
        // stay null.
        if (applicationContext == null) {
            return false;
        }

        // Using the MemoryInfo class for memory details.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Memory values come from the system-wide MemoryInfo, not from this process alone.
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        // 1048576 is bytes per MB, so 4294967296 total bytes becomes "4096MB"; the fraction is
        // truncated.
        totalMem = mi.totalMem / 1048576L + "MB";
        freeMem = mi.availMem / 1048576L + "MB";
        usageMem = (mi.totalMem - mi.availMem) / 1048576L + "MB";

        return true;
    }

    public synchronized void loadNetWorkType() {
        networkType = getCurrentNetworkType();
    }

    public synchronized boolean loadStorageInfo() {
        long totalSize = loadTotalStorage();
        long freeSize = loadFreeStorage();

        totalStorage = totalSize / 1048576L + "MB";
        freeStorage = freeSize / 1048576L + "MB";
        // Usage is total minus free, both measured on the same directory; a -1 failure on one side
        // becomes "0MB" for that field.
        usageStorage = (totalSize - freeSize) / 1048576L + "MB";

        // Returns true even when a storage read failed, because failure only shows up in the
        // stored values.
        return true;
    }

    public void setAppLocale(String appLocale) {
        this.appLocale = appLocale;
    }

    /**
     * Replaces only the context, unlike initialize, which also reloads emulator, device and app
     * data.
     */
    public void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setSystemSnapshotOn(boolean systemSnapshotOn) {
        this.systemSnapshotOn = systemSnapshotOn;
    }
}

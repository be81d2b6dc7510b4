/*
 * Gathers device, app, locale, battery and network facts through static helpers, and resolves
 * which app store the app belongs to and the store page URL to open. Manifest meta-data is read
 * through one cached bundle that both getApplicationMetaData overloads share. The
 * netCapabilitiesEnabled flag, set from meta-data, decides how strictly getNetworkState treats a
 * network as connected. Download ids are kept as one comma-separated string in a private
 * preferences file, with helpers to append, remove, parse and clear them. Patch version reads and
 * writes are passed to NXFileManager, and the network check also consults the NXPatcher config for
 * cellular use.
 */
package com.callalin.pub.bar;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Set;

class NXSystemInfo {
    public NXSystemInfo() {}

    /**
     * Callback for getGAID. It runs on the worker thread that getGAID starts, not on the caller's
     * thread, and receives null when the id could not be read.
     */
    public interface ResultHandler {
        void onResult(String value);
    }

    /**
     * Web and market-scheme prefixes accepted by validateMarketUrl; getMarketUrl also builds
     * default store links from the web forms by appending the package name or the configured app
     * id.
     */
    private static final String GalaxyStoreBaseUrl = "http://apps.samsung.com/appquery/appDetail.as?appId=";
    private static final String PlayStoreBaseUrl = "https://play.google.com/store/apps/details?id=";
    private static final String OneStoreBaseUrl = "https://onesto.re/";
    private static final String PlayStoreBaseMarketUrl = "market://details?id=";
    private static final String OneStoreBaseMarketUrl = "onestore://common/product/";
    private static final String GalaxyStoreBaseMarketUrl = "samsungapps://ProductDetail/";
    private static final String NXPreferenceKey = "nxpub";
    /**
     * Name of the private preferences file that holds the download ids; clearPreferences wipes
     * this whole file.
     */
    private static final String NXPreferenceKeyForDownloadManager = "nxpub_dm";
    /**
     * Key for the ids, stored as one comma-separated string such as "5,7".
     */
    private static final String NXDMKey = "download_ids";
    private static final String NXBarVersion = "264";
    /**
     * Codes returned by getNetworkState; 0 and 1 equal ConnectivityManager.TYPE_MOBILE and
     * TYPE_WIFI, and isAvailableNetworkStateWithConfig compares against the literals -1 and 0, so
     * these values must not change.
     */
    private static final int TYPE_DISCONNECT = -1;
    private static final int TYPE_MOBILE = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_OTHER = 2;
    /**
     * When true, getNetworkState counts a network only if it is validated; only
     * setNetCapabilitiesEnabled changes it.
     */
    private static boolean netCapabilitiesEnabled = true;

    public enum Store {
        playstore,
        onestore,
        galaxystore
    }

    /**
     * Cached manifest meta-data shared by both getApplicationMetaData overloads. It is loaded on
     * first use from whichever context is passed, and is fetched again only while it is still
     * null.
     */
    static Bundle metaDataBundle;

    public static void clearPreferences(Context context) {
        SharedPreferences.Editor editor = getPreferences(context, NXPreferenceKeyForDownloadManager).edit();
        editor.clear();
        editor.apply();
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static String getApplicationMetaData(Context context, String valueName) {
        return getApplicationMetaData(context, valueName, null);
    }

    /**
     * Returns the fraction level/scale, not a percentage: level 50 with scale 100 gives 0.5. A
     * missing level extra gives -1/1 = -1, the same as a null intent.
     */
    public static float getBatteryLevel(Intent intent) {
        if (intent != null) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", 1);
            return ((float)level / (float)scale);
        }

        return -1;
    }

    /**
     * Maps the BatteryManager status to local codes: discharging 1, charging 2, full 3, not
     * charging 4, anything else 0, and -1 for a null intent.
     */
    public static int getBatteryState(Intent intent) {
        if (intent != null) {
            int status = intent.getIntExtra("status", 0);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                return 2;
            } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                return 1;
            } else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                return 4;
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                return 3;
            } else {
                return 0;
            }
        }

        return -1;
    }

    /**
     * A null receiver registers nothing and only returns the current sticky battery intent, or
     * null; the result is meant for getBatteryLevel and getBatteryState.
     */
    public static Intent getBatteryStatus(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        return context.registerReceiver(null, ifilter);
    }

    public static int getBuildNumber(Context context) {
        PackageInfo pInfo = getPackageInfo(context);

        if (pInfo != null) {
            return pInfo.versionCode;
        }

        return -1;
    }

    public static String getBuildVersion(Context context) {
        PackageInfo pInfo = getPackageInfo(context);

        if (pInfo != null) {
            return pInfo.versionName;
        }

        return null;
    }

    public static String getCarrierCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return manager.getSimOperator();
    }

    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return manager.getSimOperatorName();
    }

    /**
     * Returns the raw NetworkInfo type of the active network without the validation that
     * getNetworkState applies; -1 when there is no active network.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        if (info != null) {
            return info.getType();
        }

        return TYPE_DISCONNECT;
    }

    public static String getCountry() {
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }

    /**
     * Returns null when nothing is stored; otherwise each comma-separated entry is parsed with
     * Long.parseLong, kept in stored order.
     */
    public static Long[] getDownloadIds(Context context) {
        SharedPreferences preferences = getPreferences(context, NXPreferenceKeyForDownloadManager);
        String downloadIdsStr = preferences.getString(NXDMKey, "");
        if (downloadIdsStr.equals("")) {
            return null;
        }

        String[] ids = getStringDownloadIds(downloadIdsStr);

        Long[] longIds = new Long[ids.length];
        for(int i=0; i<ids.length; i++) {
            longIds[i] = Long.parseLong(ids[i]);
        }

        return longIds;
    }

    /**
     * Available system memory in bytes, as ActivityManager reports it.
     */
    public static long getFreeMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        return mi.availMem;
    }

    /**
     * Does not block: the id is read on a new max-priority thread, and handler, which may be null,
     * is called from that thread, so UI work needs its own thread switch.
     */
    public static void getGAID(final Context context, final ResultHandler handler) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String GAID = getGAIDSync(context);
                if (handler != null) {
                    handler.onResult(GAID);
                }
            }
        });
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    /**
     * Blocks on the Play services call, so it belongs off the main thread; it returns null when
     * the ads library is missing, Play services is unavailable, or any other exception occurs.
     */
    public static String getGAIDSync(final Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                return info.getId();
            }
        } catch (NoClassDefFoundError e) {
            NXLog.w("Can not find Google Play ads library");
        } catch (GooglePlayServicesNotAvailableException e) {
            NXLog.i("Google Play is not installed on this device");
        } catch (GooglePlayServicesRepairableException e) {
            NXLog.i("there was a recoverable error connecting to Google Play Services");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * Only "zh" is rewritten. CN becomes "zh_cn"; TW, HK, MO and SG become "zh_tw"; any other
     * Chinese region falls back to "en". For example zh-HK gives "zh_tw", while "ko" is returned
     * unchanged.
     */
    public static String getLanguageCode() {
        String languageCode = getLanguage();
        if (languageCode.equals("zh")) {
            String country = Locale.getDefault().getCountry();
            if (country.equalsIgnoreCase("CN")) {
                languageCode = "zh_cn";
            } else if (country.equalsIgnoreCase("TW")
                    || country.equalsIgnoreCase("HK")
                    || country.equalsIgnoreCase("MO")
                    || country.equalsIgnoreCase("SG")) {
                languageCode = "zh_tw";
            } else {
                languageCode = "en";
            }
        }

        return languageCode;
    }

    public static String getMainActivity(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
    }

    public static String getMarket(Context context) {
        return getMarketEnum(context).toString();
    }

    /**
     * Reads the store name from this SDK's key and, if that is absent, from another SDK's key.
     * Matching ignores case and accepts aliases, so "Samsung" gives galaxystore. A missing or
     * unknown value yields playstore.
     */
    private static Store getMarketEnum(Context context) {
        final String key = "com.callalin.pub.store";
        String marketValue = getApplicationMetaData(context, key);

        if (marketValue == null) {
            marketValue = getApplicationMetaData(context, "com.tapjoy.appstore");

            if (marketValue != null) {
                NXLog.i("Could not find store key. instead use other sdk's store key.");
            }
        }

        Store market = Store.playstore;

        if (marketValue != null) {
            if (marketValue.equalsIgnoreCase("playstore") ||
                    marketValue.equalsIgnoreCase("google") ||
                    marketValue.equalsIgnoreCase("googleplaystore")) {
                market = Store.playstore;
            } else if (marketValue.equalsIgnoreCase("onestore") ||
                    marketValue.equalsIgnoreCase("one")) {
                market = Store.onestore;
            } else if (marketValue.equalsIgnoreCase("samsungapps") ||
                    marketValue.equalsIgnoreCase("galaxystore") ||
                    marketValue.equalsIgnoreCase("galaxy") ||
                    marketValue.equalsIgnoreCase("samsung")) {
                market = Store.galaxystore;
            } else {
                NXLog.w("Could not find proper store value. use the default value (" + market + ')');
            }
        }

        return market;
    }

    /**
     * Order of sources: the config market URL, then a validated meta-data URL, then a default
     * built from the store. onestore needs the config app id and otherwise leaves the URL empty;
     * galaxystore and playstore append the package name. Returns null when all sources are empty.
     */
    private static Uri getMarketUrl(Context context) {
        String url = NXPatcher.getConfig().getMarketUrl();

        if (TextUtils.isEmpty(url)) {
            url = getMarketUrlInMetaData(context);

            if (TextUtils.isEmpty(url)) {
                switch (getMarketEnum(context)) {
                    // The break after the braces ends this case, so onestore never falls through
                    // into galaxystore.
                    case onestore : {
                        String appId = NXPatcher.getConfig().getAppId();
                        if (appId != null) {
                            url = OneStoreBaseUrl + appId;
                        } else {
                            NXLog.e("Could not find onestore appId.");
                        }
                    }
                    break;

                    case galaxystore :
                        url = GalaxyStoreBaseUrl + getPackagename(context);
                        break;

                    default :
                        url = PlayStoreBaseUrl + getPackagename(context);
                        break;
                }
            }
        }

        if (!TextUtils.isEmpty(url)) {
            return Uri.parse(url);
        } else {
            return null;
        }
    }

    private static String getMarketUrlInMetaData(Context context) {
        final String key = "com.callalin.pub.market.url";
        String value = getApplicationMetaData(context, key);

        if (!TextUtils.isEmpty(value)) {
            if (validateMarketUrl(value)) {
                return value;
            } else {
                NXLog.w("Market Url is invalid. please check market url meta-data in AndroidManifest.xml file.\n");
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Smallest stored patch version over the given resources, e.g. versions 3 and 5 give 3.
     * Returns -1 for a null context or array, and Integer.MAX_VALUE for an empty array because the
     * loop never runs.
     */
    public static int getMinimumPatchVersion(Context context, String[] resources) {
        int version = -1;
        if(context == null || resources == null) {
            return version;
        }

        version = Integer.MAX_VALUE;

        for (String resName : resources) {
            if (version > getPatchVersion(context, resName)) {
                version = getPatchVersion(context, resName);
            }
        }

        return version;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * With netCapabilitiesEnabled, a network counts only if it has NET_CAPABILITY_VALIDATED;
     * otherwise isConnectedOrConnecting is enough. A counted network is then typed by NetworkInfo,
     * and types other than Wi-Fi or mobile give TYPE_OTHER.
     */
    private static int getNetworkState(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connMgr != null ? connMgr.getActiveNetworkInfo() : null;
        final boolean defaultActiveNetwork;

        if (connMgr != null && netCapabilitiesEnabled) {
            final boolean isNetworkCapabilities, capabilitiesResult;
            Network network = connMgr.getActiveNetwork();
            NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);
            isNetworkCapabilities = capabilities != null;

            if (isNetworkCapabilities) {
                capabilitiesResult = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } else {
                capabilitiesResult = false;
            }

            defaultActiveNetwork = capabilitiesResult;
        } else {
            defaultActiveNetwork = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }

        if (activeNetwork != null && defaultActiveNetwork) {
            boolean isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            boolean isMobile = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;

            if (isWiFi) {
                return TYPE_WIFI;
            } else if (isMobile) {
                return TYPE_MOBILE;
            } else {
                return TYPE_OTHER;
            }
        }

        return TYPE_DISCONNECT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pInfo = null;
        }

        return pInfo;
    }

    public static String getPackagename(Context context) {
        return context.getPackageName();
    }

    public static int getPatchDownloadingVersion(Context context) {
        return NXFileManager.loadTempPatchVersion(context);
    }

    public static int getPatchVersion(Context context) {
        return NXFileManager.loadPatchVersion(context);
    }

    public static String getPid(Context context) {
        final String key = "com.callalin.pub.store.pid";
        return getApplicationMetaData(context, key);
    }

    /**
     * The application context keeps the preferences independent of the caller's lifetime; the file
     * is MODE_PRIVATE.
     */
    public static SharedPreferences getPreferences(Context context, String preferencesKey) {
        Context appContext = context.getApplicationContext();
        return appContext.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE);
    }

    public static String getSdkVersion() {
        return NXBarVersion;
    }

    private static String[] getStringDownloadIds(String ids) {
        return ids.split(",");
    }

    /**
     * Calls the hidden SystemProperties.get through reflection; any failure leaves the empty
     * string as the result.
     */
    public static String getSystemProp(String key) {
        String ret = "";
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");

            Method get = SystemProperties.getDeclaredMethod("get", String.class);
            ret = (String)get.invoke(null, key);
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * NEW_TASK lets this start from a non-activity context. Returns false without starting
     * anything when no URL can be resolved.
     */
    public static boolean goToMarket(Context context) {
        Uri uri = getMarketUrl(context);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * -1 (disconnected) gives false, 0 (mobile) defers to the config's allowCellular, and Wi-Fi or
     * other networks give true.
     */
    public static boolean isAvailableNetworkStateWithConfig(Context context) {
        if (context == null) {
            return false;
        }

        int state = getNetworkState(context);
        if (state == -1) {
            return false;
        }
        if (state == 0) {
            return NXPatcher.getConfig().getAllowCellular();
        }

        return true;
    }

    /**
     * Joins with a comma, e.g. ("", "5") gives "5" and ("5", "7") gives "5,7"; it does not check
     * for duplicates.
     */
    private static String makeDownloadIds(String ids, String id) {
        if (ids.equals("")) {
            return id;
        }
        return ids + "," + id;
    }

    /**
     * Appends the id to the stored list, so adding the same id twice stores it twice.
     */
    public static void putPreferences(Context context, long downloadId) {
        SharedPreferences preferences = getPreferences(context, NXPreferenceKeyForDownloadManager);
        String downloadIdsStr = preferences.getString(NXDMKey, "");

        preferences = getPreferences(context, NXPreferenceKeyForDownloadManager);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(NXDMKey, makeDownloadIds(downloadIdsStr, Long.toString(downloadId)));
        edit.apply();
    }

    /**
     * Drops every entry equal to id: "5,7,5" without "5" gives "7". Removing the last id leaves
     * "", which makes getDownloadIds return null.
     */
    private static String removeDownloadIds(String ids, String id) {
        String[] downloadIds = getStringDownloadIds(ids);
        String noId = "";

        for (String s : downloadIds) {
            if (!s.equals(id)) {
                noId = makeDownloadIds(noId, s);
            }
        }
        return noId;
    }

    /**
     * Does nothing when no ids are stored.
     */
    public static void removePreferences(Context context, long downloadId) {
        SharedPreferences preferences = getPreferences(context, NXPreferenceKeyForDownloadManager);
        String downloadIdsStr = preferences.getString(NXDMKey, "");

        if (!downloadIdsStr.equals("")) {
            SharedPreferences.Editor editor = getPreferences(context, NXPreferenceKeyForDownloadManager).edit();
            editor.putString(NXDMKey, removeDownloadIds(downloadIdsStr, Long.toString(downloadId)));
            editor.apply();
        }
    }

    /**
     * Reads a boolean meta-data flag; it stays true when the key is absent or the lookup fails.
     */
    public static void setNetCapabilitiesEnabled(Context context) {
        netCapabilitiesEnabled = getApplicationMetaData(context, "com.callalin.pub.NetCapabilitiesEnabled", true);
    }

    public static boolean setPatchDownloadingVersion(Context context, int version) {
        return NXFileManager.saveTempPatchVersion(context, version);
    }

    /**
     * Calls setTempPatchVersionAlreadyExistInPatch before any writes, then tries every resource
     * even after a failure. Returns false if any write failed, and true for an empty set.
     */
    public static boolean setPatchDownloadingVersions(Context context, int version, Set<String> resources) {
        NXFileManager.setTempPatchVersionAlreadyExistInPatch(context);
        boolean result = true;

        for (String resource : resources) {
            if (!setPatchDownloadingVersion(context, version, resource)) {
                if (result) {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Checks prefixes only, and any value starting with "http" passes, so the scheme prefixes
     * matter only for non-http values.
     */
    private static boolean validateMarketUrl(String url) {
        return url.startsWith(PlayStoreBaseUrl) ||
                url.startsWith(OneStoreBaseUrl) ||
                url.startsWith(GalaxyStoreBaseUrl) ||
                url.startsWith(PlayStoreBaseMarketUrl) ||
                url.startsWith(OneStoreBaseMarketUrl) ||
                url.startsWith(GalaxyStoreBaseMarketUrl) ||
                url.startsWith("http");
    }

    /**
     * Returns defaultValue when the key is absent, the bundle is null, or the lookup throws; a
     * missing key is logged.
     */
    private static String getApplicationMetaData(Context context, String valueName, String defaultValue) {
        try {
            if (metaDataBundle == null) {
                metaDataBundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            }

            if (metaDataBundle != null) {
                String value = metaDataBundle.getString(valueName);

                if (value != null) {
                    return value;
                } else {
                    NXLog.i("Could not find value of " + valueName + ". instead return default. (" + defaultValue + ')');

                    return defaultValue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Bundle.getBoolean supplies defaultValue when the key is absent.
     */
    private static boolean getApplicationMetaData(Context context, String valueName, boolean defaultValue) {
        try {
            if (metaDataBundle == null) {
                metaDataBundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            }

            if (metaDataBundle != null) {
                return metaDataBundle.getBoolean(valueName, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * These per-resource variants pass resourceName to NXFileManager, unlike the overloads above
     * that take no resource.
     */
    public static int getPatchDownloadingVersion(Context context, String resourceName) {
        return NXFileManager.loadTempPatchVersion(context, resourceName);
    }

    public static int getPatchVersion(Context context, String resourceName) {
        return NXFileManager.loadPatchVersion(context, resourceName);
    }

    public static boolean setPatchDownloadingVersion(Context context, int version, String resourceName) {
        return NXFileManager.saveTempPatchVersion(context, version, resourceName);
    }
}

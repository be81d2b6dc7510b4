/*
 * Keeps SDK-wide settings in one SharedPreferences file per service id, reached through a lazily
 * created singleton. initialize(Context) must run before any other instance or static helper,
 * because preference stays null until then. It opens the file and seeds uuid, country, locale and
 * the build API level only when they are absent. It overwrites uuid2 and the app version code on
 * every call, fills the in-memory device fields, and records the file name in the package's
 * default preferences. Nearly every setter writes synchronously with commit(); setLastLoginType
 * uses apply(). Getters fall back to fixed defaults, and a few parse stored JSON into lists or
 * maps.
 */
package com.callalin.core.preference;



import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.reflect.TypeToken;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXPackageUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.core.utils.NXPJsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every instance method reads or writes preference, so the single instance is usable only after
 * initialize has assigned it.
 */
public class NXToyCommonPreferenceController {

    /**
     * 앱 기본 SharedPreferences에 공통 설정 파일 이름 목록을 저장할 때 쓰는 키.
     */
    public static final String KEY_SET_NAME = "NXPCommonPrefKeySetName";

    private static final String PREF_NAME = "NPACommon";
    /**
     * Created once by getInstance and never replaced, so every caller shares the same preference
     * handle and in-memory device fields.
     */
    private static NXToyCommonPreferenceController instance = null;
    /**
     * Null until initialize runs, so any getter or setter called earlier throws
     * NullPointerException.
     */
    private SharedPreferences preference = null;

    /**
     * Read and written only through the two static helpers, which themselves go through
     * getInstance.
     */
    private static final String KEY_RSA_KEYPAIR_CREATION_METHOD = "nxp_rsa_cipher_method";
    /**
     * Sentinel meaning "no build API level stored yet", checked in initialize and
     * getInstalledSdkApiVersion.
     */
    private static final int DEFAULT_INT_VALUE = -1;
    /**
     * Holds Build.VERSION.SDK_INT from the first initialize on this file, so it keeps that level
     * after later OS updates until removeAll clears it.
     */
    private static final String KEY_BUILD_SDK_API_VERSION = "build_sdk_api_version";

    /**
     * The four device fields below live only in memory and are never written to the preference
     * file.
     */
    private String androidID = null;
    private String deviceModel = null;
    private String os = null;
    private String oe = null;

    private NXToyCommonPreferenceController() {

    }

    /**
     * Double-checked lazy creation. The lock is NXToySessionManager.class rather than this class,
     * so creation contends with any other code that synchronizes on that class.
     */
    public static NXToyCommonPreferenceController getInstance() {
        if(instance == null) {
            synchronized (NXToySessionManager.class) {
                if(instance == null) {
                    instance = new NXToyCommonPreferenceController();
                }
            }
        }

        return instance;
    }

    /**
     * Called again, it keeps existing uuid, country, locale and build level values, but it
     * rewrites uuid2, appVersionCode and the in-memory device fields.
     */
    public void initialize(Context context) {
        // Different service ids get separate files, so values written under one service id are
        // invisible under another.
        String prefName = "NPACommon." + NXPApplicationConfigManager.getInstance().getServiceId();
        this.preference = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // ANDROID_ID is kept in memory and also copied into "uuid2" below.
        androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String uuid = preference.getString("uuid", "");
        // A random UUID is generated only when none is stored, so the same uuid survives restarts
        // until removeAll.
        if(!NXStringUtil.isNotNull(uuid)) {
            setUUID(UUID.randomUUID().toString());
        }
        ToyLog.dd("Set uuid : " + uuid);
        // Seeded from the device locale only while empty: a device locale of en_US stores "US",
        // and later calls keep whatever setCountry wrote.
        if (getCountry().equals("")) {
            String country = Locale.getDefault().getCountry();
            setCountry(country);
        }
        // Written only while the stored value is still -1, so the first API level seen on this
        // file wins.
        if (preference.getInt(KEY_BUILD_SDK_API_VERSION, DEFAULT_INT_VALUE) == -1) {
            preference.edit().putInt(KEY_BUILD_SDK_API_VERSION, Build.VERSION.SDK_INT).commit();
        }
        ToyLog.dd("Set default country : " + getCountry());
        // Locale.getDefault().toString() gives a form such as "ko_KR", which is passed through
        // NXPLocale.getLocaleCode before being stored.
        if (getLocale().equals("")) {
            String locale = Locale.getDefault().toString();
            setLocale(NXPLocale.getLocaleCode(locale).getLocaleCode());
        }
        ToyLog.dd("Set default locale : " + getLocale());

        // Unlike uuid, uuid2 is replaced on every initialize with the current ANDROID_ID.
        setUUID2(androidID);
        setAppVersionCode(NXPackageUtil.getAppVersionCode(context));
        deviceModel = Build.MODEL;
        // The os field is the fixed code "A" unless setOs replaces it later.
        os = "A";
        oe = NXPDevice.INSTANCE.getOE(context);

        // Add prefName
        final SharedPreferences nxpprefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // The set returned by getStringSet must not be modified, so work on a copy.
        Set<String> prefNames = new HashSet<>(nxpprefs.getStringSet(KEY_SET_NAME, new HashSet<>()));
        // Adding to a set means repeated initialize calls with the same service id leave a single
        // entry.
        prefNames.add(prefName);
        nxpprefs.edit().putStringSet(KEY_SET_NAME, prefNames).apply();

    }

    /**
     * Returns null when no method was ever saved, and throws if initialize has not yet run.
     */
    public static String getLastKeyPairCreationMethod() {
        return getInstance().preference.getString(KEY_RSA_KEYPAIR_CREATION_METHOD, null);
    }

    public static void setLastKeyPairCreationMethod(String method) {
        getInstance().getEditor().putString(KEY_RSA_KEYPAIR_CREATION_METHOD, method).commit();
    }

    /**
     * Falls back to the running SDK_INT when nothing is stored, for example after removeAll and
     * before the next initialize.
     */
    public int getInstalledSdkApiVersion() {
        int savedVersion = preference.getInt(KEY_BUILD_SDK_API_VERSION, DEFAULT_INT_VALUE);
        return savedVersion == -1 ? Build.VERSION.SDK_INT : savedVersion;
    }

    /**
     * 에디터 객체를 얻는다.
     * @return SharedPreferences.Editor 객체
     */
    private SharedPreferences.Editor getEditor() {
        // The lock covers only creating the editor; the put and commit that callers chain onto it
        // run outside the lock.
        synchronized(NXToyCommonPreferenceController.class) {
            return this.preference.edit();
        }
    }

    /**
     * Clears uuid, country, locale and the stored build level as well. getUUID regenerates uuid on
     * demand, while the others stay empty until initialize runs again.
     */
    public void removeAll() {
        getEditor().clear().commit();
    }

    public boolean didOccurredKeyStoreException() {
        return preference.getBoolean("didOccurredKeyStoreException", false);
    }

    public void setOccurredKeyStoreException(boolean statement) {
        getEditor().putBoolean("didOccurredKeyStoreException", statement).commit();
    }

    public void cachingSessionMessage(String messageJsonString) {
        getEditor().putString("toySessionMessage", messageJsonString).commit();
    }

    public String getCachedSessionMessage() {
        // The default "[]" is an empty JSON array, so a caller parsing the cache gets an empty
        // list when nothing is cached.
        return preference.getString("toySessionMessage", "[]");
    }

    /**
     * One-way flag: only removeAll resets it, and removePhoneNumberFlag leaves it alone because
     * its key does not start with "hasPhoneNumberFlag".
     */
    public void setIsInitializedHasPhoneNumberFlag() {
        getEditor().putBoolean("isInitializedHasPhoneNumberFlag", true).commit();

    }

    /**
     * 전화번호 사용 설정 값을 저장.
     * @param gcid 키 뒤에 붙는 식별값.
     * @param isHasPhoneNumber 전화번호 사용.
     */
    public void setPhoneNumberFlag(String gcid, boolean isHasPhoneNumber) {
        // The key is a plain concatenation, so gcid "123" gives "hasPhoneNumberFlag123", and a
        // null gcid gives "hasPhoneNumberFlagnull".
        getEditor().putBoolean("hasPhoneNumberFlag" + gcid, isHasPhoneNumber).commit();
    }

    /**
     * 전화번호 사용 설정 값을 가져옴. 저장된 값이 없으면 true.
     * @param gcid 키 뒤에 붙는 식별값.
     */
    public boolean hasPhoneNumberFlag(String gcid) {
        // Defaults to true, so an id with no stored flag counts as using a phone number.
        return preference.getBoolean("hasPhoneNumberFlag" + gcid, true);
    }

    public boolean getIsInitializedHasPhoneNumberFlag() {
        return preference.getBoolean("isInitializedHasPhoneNumberFlag", false);
    }

    /**
     * Removes every per-id phone number flag in one commit.
     */
    public void removePhoneNumberFlag() {
        // getAll returns a snapshot, and removals queued on the editor take effect only at commit,
        // so iterating and removing together is consistent.
        Set<? extends Map.Entry<String, ?>> entries = preference.getAll().entrySet();
        SharedPreferences.Editor editor = preference.edit();
        for (Map.Entry<String, ?> entry : entries) {
            String key = entry.getKey();
            if (NXStringUtil.isNotEmpty(key) && key.startsWith("hasPhoneNumberFlag")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    public boolean getExactAlarmChecked() {
        return preference.getBoolean("isExactAlarmChecked", false);
    }

    public void setExactAlarmChecked(boolean isExactAlarmChecked){
        getEditor().putBoolean("isExactAlarmChecked", isExactAlarmChecked).commit();
    }

    /**
     * Stored under "userCountry", a key separate from the "country" value that initialize seeds
     * and setCountry writes.
     */
    public void setInitCountryFlag(String gcid) {
        getEditor().putString("userCountry", gcid).commit();
    }

    public String getInitCountryFlag() {
        return preference.getString("userCountry", "");
    }

    public int getUserArenaRegion() {
        return preference.getInt("userArenaRegion", 0);
    }

    public void setUserArenaRegion(int userArenaRegion) {
        getEditor().putInt("userArenaRegion", userArenaRegion).commit();
    }

    /**
     * Keys come from the caller and share the file with the fixed keys, so a caller key such as
     * "uuid" would read or overwrite that setting.
     */
    public String getCachedResponse(String key) {
        return preference.getString(key, "");
    }

    public void setCachedResponse(String key, String jsonString) {
        getEditor().putString(key, jsonString).commit();
    }

    public void removeCacheResponse(String key) {
        getEditor().remove(key).commit();
    }

    public void setCustomerService(String customerService) {
        getEditor().putString("customerService", customerService).commit();
    }

    public String getCustomerService() {
        return preference.getString("customerService", "");
    }

    public void setServiceTitle(String serviceTitle) {
        getEditor().putString("serviceTitle", serviceTitle).commit();
    }

    public String getServiceTitle() {
        return preference.getString("serviceTitle", "");
    }

    public void setEndingBanner(String title) {
        getEditor().putString("endingBanner", title).commit();
    }

    public String getEndingBanner() {
        return preference.getString("endingBanner", "");
    }

    public void setGuestUserId(String guestUserId) {
        getEditor().putString("guestUserId", guestUserId).commit();
    }

    public String getGuestUserId() {
        return preference.getString("guestUserId", "");
    }

    public void setUUID(String uuid) {
        getEditor().putString("uuid", uuid).commit();
    }

    public void setUUID2(String uuid2) {
        getEditor().putString("uuid2", uuid2).commit();
    }

    public void setUserInterfaceStyle(int userInterfaceStyle){
        getEditor().putInt("userInterfaceStyle", userInterfaceStyle).commit();
    }

    public void setUserInterfaceStyleChangedByAPI(boolean isChangedByAPI){
        getEditor().putBoolean("userInterfaceStyleCode", isChangedByAPI).commit();
    }

    public void setCarrierName(String carrierName) {
        getEditor().putString("carrierName", carrierName).commit();
    }

    /**
     * A null id is ignored, so the previously stored id stays in place.
     */
    public void setServiceClientId(String clientId) {
        if (clientId != null) {
            getEditor().putString("serviceClientId", clientId).commit();
        }
    }

    public void setLocale(String locale) {
        getEditor().putString("locale", locale).commit();
    }


    public void setCountry(String country) {
        getEditor().putString("country", country).commit();
    }

    public void setInitialCountry(String country) {
        getEditor().putString("initialCountry", country).commit();
    }

    @Deprecated
    public void setLanguage(String language) {
        getEditor().putString("language", language).commit();
    }

    public void setEventBuilderDoNotShowToday(String jsonStr) {
        getEditor().putString("eventbuilder_web_do_not_show_today", jsonStr).commit();
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getEventBuilderDoNotShowToday() {
        // The default "{}" parses to an empty map when nothing is saved.
        String jsonStr = preference.getString("eventbuilder_web_do_not_show_today", "{}");
        Type type = new TypeToken<Map<String,String>>(){}.getType();
        return (Map<String, String>) NXPJsonUtil.INSTANCE.fromObject(jsonStr, type);
    }

    public void setUserAgent(String userAgent) {
        getEditor().putString("userAgent", userAgent).commit();
    }

    public void setMCC(String mcc) {
        getEditor().putString("mcc", mcc).commit();
    }

    public void setMNC(String mnc) {
        getEditor().putString("mnc", mnc).commit();
    }

    /**
     * The three setters below change only the in-memory fields; the values are lost when the
     * process restarts and are replaced by the next initialize.
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOe(String oe) {
        this.oe = oe;
    }

    public void setEveGApi(String api) {
        getEditor().putString("eveApi", api).commit();
    }

    public void setEveDomain(String domain) {
        getEditor().putString("eveDomain", domain).commit();
    }

    public void setAppId(String appId) {
        getEditor().putString("appId", appId).commit();
    }

    public void setAppVersionCode(int appVersion) {
        getEditor().putInt("appVersionCode", appVersion).commit();
    }

    public void setIsDebugMode(boolean isTestMode) {
        getEditor().putBoolean("isDebugMode", isTestMode).commit();
    }

    public void setUseTPA(boolean useTPA) {
        getEditor().putBoolean("useTPA", useTPA).commit();
    }

    public void setUseMintrocket(boolean useMintrocket) {
        getEditor().putBoolean("useMintrocket", useMintrocket).commit();
    }

    public void setUseGbArena(boolean useGbArena) {
        getEditor().putBoolean("useGbArena", useGbArena).commit();
    }

    public void setUseGbJppc(boolean useGbJppc) {
        getEditor().putBoolean("useGbJppc", useGbJppc).commit();
    }

    public void setUseGbKrpc(boolean useGbKrpc) {
        getEditor().putBoolean("useGbKrpc", useGbKrpc).commit();
    }

    public void setUseGbNpsn(boolean useGbNpsn) {
        getEditor().putBoolean("useGbNpsn", useGbNpsn).commit();
    }

    public void setUseArenaCSByRegion(boolean useArenaCSByRegion) {
        getEditor().putBoolean("useArenaCSByRegion", useArenaCSByRegion).commit();
    }

    public void setUseGamania(boolean useGamania) {
        getEditor().putBoolean("useGamania", useGamania).commit();
    }

    public void setUseBanDialog(boolean useBanDialog) {
        getEditor().putBoolean("useBanDialog", useBanDialog).commit();
    }

    public void setUsePlayNow(boolean usePlayNow) {
        getEditor().putBoolean("usePlayNow", usePlayNow).commit();
    }

    public void setUseNgsx(int useNgsx) {
        getEditor().putInt("useNgsx", useNgsx).commit();
    }

    public void setUseNexonCI(int useNexonCI) {
        getEditor().putInt("useNexonCI", useNexonCI).commit();
    }

    public void setUseNgsm(int useNgsm) {
        getEditor().putInt("useNgsm", useNgsm).commit();
    }

    public void setUseMemberships(String useMemberships) {
        getEditor().putString("useMemberships", useMemberships).commit();
    }

    public void setOptionUseMemberships(String optionUseMemberships) {
        getEditor().putString("optionUseMemberships", optionUseMemberships).commit();
    }


    public void setLoginUIType(String loginUIType) {
        getEditor().putString("loginUIType", loginUIType).commit();
    }

    public void setGoogleSignInInsteadOfGcidLogin(int isUsingGoogleSignInInsteadOfGcidLogin) {
        getEditor().putInt("googleSignInInsteadOfGcidLogin", isUsingGoogleSignInInsteadOfGcidLogin).commit();
    }

    public void setLastLoginType(int loginType) {
        // Uses apply(), so the write reaches disk asynchronously, while reads in the same process
        // see the new value at once.
        getEditor().putInt("lastLoginType", loginType).apply();
    }

    public void setLastAccessCommunityId(long communityId) {
        getEditor().putLong("last_access_community_id", communityId).commit();
    }

    public void setCommunityLastAdminThreadStartDate(String adminThreadStartDate) {
        getEditor().putString("community_last_admin_thread_start_date", adminThreadStartDate).commit();
    }

    public void setRegionChangeAlertShown() {
        getEditor().putBoolean("region_change_alert_shown", true).commit();
    }

    /**
     * A value accepted by NXStringUtil.isNotNull goes through Integer.parseInt, which throws
     * NumberFormatException on non-numeric text; otherwise -1 is stored, the same as getNxkATL's
     * default.
     */
    public void setNxkATL(String NxkATL) {
        if(NXStringUtil.isNotNull(NxkATL)) {
            getEditor().putInt("nxkATL", Integer.parseInt(NxkATL)).commit();
        }
        else {
            getEditor().putInt("nxkATL", -1).commit();
        }
    }

    public void setAdvertisingId(String advertisingId) {
        getEditor().putString("advertisingId", advertisingId).commit();
    }

    public String getAdvertisingId() {
        return preference.getString("advertisingId", "");
    }

    public int getNxkATL() {
        return preference.getInt("nxkATL", -1);
    }

    public void setNotShowDateForBanner(int bannerIndex, String notShowDate) {
        // Each banner index has its own key, for example index 3 gives "banner_3".
        getEditor().putString("banner_" + bannerIndex, notShowDate).commit();
    }

    public String getNotShowDateForBanner(int bannerIndex) {
        return preference.getString("banner_" + bannerIndex, "");
    }

    public void setNotShowExpireTimeForBanner(int bannerIndex, long expire) {
        // Milliseconds are stored as whole seconds, so 5500 is stored as 5 and read back as 5000;
        // the sub-second part is lost.
        expire /= 1000;
        getEditor().putLong("banner_time_" + bannerIndex, expire).commit();
    }

    public long getNotShowExpireTimeForBanner(int bannerIndex) {
        // A missing key gives 0, which is returned as 0 after scaling.
        long result = preference.getLong("banner_time_" + bannerIndex, 0);
        return result * 1000;
    }

    public void setNotShowDateForShowToday(int index, String notShowDate) {
        getEditor().putString("showtoday_" + index, notShowDate).commit();
    }

    public String getNotShowDateForShowToday(int index) {
        return preference.getString("showtoday_" + index, "");
    }

    public void setNkMemberAccessCode(String accessCode) {
        getEditor().putString("nkMemberAccessCode", accessCode).commit();
    }

    public void setKakaoOptions(String kakaoOptions) {
        getEditor().putString("kakaoOptions", kakaoOptions).commit();
    }

    public String getKakaoOptions() {
        return preference.getString("kakaoOptions", "");
    }

    public void saveNXPAdsOnceRun(String key, boolean isRun) {
        // The key comes from the caller and shares the file namespace; reads default to false.
        getEditor().putBoolean(key, isRun).commit();
    }

    public boolean isNXPAdsOnceRun(String key) {
        return preference.getBoolean(key, false);
    }

    public boolean getIsDebugMode() {
        return preference.getBoolean("isDebugMode", false);
    }

    public boolean useTPA() {
        // Defaults to true, unlike the other feature flags here, which default to false.
        return preference.getBoolean("useTPA", true);
    }

    public boolean getUseMintrocket() {
        return preference.getBoolean("useMintrocket", false);
    }

    public boolean getUseGbArena() {
        return preference.getBoolean("useGbArena", false);
    }

    public boolean getUseGbJppc() {
        return preference.getBoolean("useGbJppc", false);
    }

    public boolean getUseGbKrpc() {
        return preference.getBoolean("useGbKrpc", false);
    }

    public boolean getUseGbNpsn() {
        return preference.getBoolean("useGbNpsn", false);
    }

    public boolean getUseArenaCSByRegion() {
        return preference.getBoolean("useArenaCSByRegion", false);
    }

    public boolean getUseGamania() {
        return preference.getBoolean("useGamania", false);
    }

    public boolean useBanDialog() {
        return preference.getBoolean("useBanDialog", false);
    }

    public boolean usePlayNow() {
        return preference.getBoolean("usePlayNow", false);
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOs() {
        return os;
    }

    public String getOe() {
        return oe;
    }

    public String getEveGApi() {
        return preference.getString("eveApi", "");
    }

    public String getEveDomain() {
        return preference.getString("eveDomain", "");
    }

    public String getAppId() {
        return preference.getString("appId", "");
    }

    public int getAppVersionCode() {
        return preference.getInt("appVersionCode", -1);
    }

    public String getAndroidID() {
        return androidID;
    }

    /**
     * Generates and stores a uuid when none exists, for example after removeAll. setUUID locks the
     * same class monitor through getEditor, which works because Java monitors are reentrant.
     */
    public String getUUID() {
        String uuid = null;

        synchronized(NXToyCommonPreferenceController.class) {
            uuid = this.preference.getString("uuid", "");

            if (!NXStringUtil.isNotNull(uuid)) {
                ToyLog.dd("UUID not exist. get uuid from storage.");
                uuid = UUID.randomUUID().toString();

                ToyLog.dd("MakeUUID : " + uuid);
                setUUID(uuid);
            }
        }
        return uuid;
    }

    public String getUUID2() {
        return preference.getString("uuid2", "");
    }

    public String getCarrierName() {
        return preference.getString("carrierName", "");
    }

    public String getServiceClientId() {
        return preference.getString("serviceClientId", "");
    }

    /**
     * Defaults to 1 when no style was ever stored.
     */
    public int getUserInterfaceStyle() { return preference.getInt("userInterfaceStyle", 1); }

    public boolean isUserInterfaceStyleChangedByAPI() { return preference.getBoolean("userInterfaceStyleCode", false); }

    public String getNkMemberAccessCode() {
        // This getter and the MCC and MNC getters below return the string "0", not an empty
        // string, when nothing is stored.
        return preference.getString("nkMemberAccessCode", "0");
    }

    public String getMCC() {
        return preference.getString("mcc", "0");
    }

    public String getMNC() {
        return preference.getString("mnc", "0");
    }

    public String getCountry() {
        return preference.getString("country", "");
    }

    public String getInitialCountry() {
        return preference.getString("initialCountry", "");
    }

    public String getUserAgent() {
        return preference.getString("userAgent", "");
    }

    public String getLocale() {
        return preference.getString("locale", "");
    }

    @Deprecated
    public String getLanguage() {
        return preference.getString("language", "");
    }

    public boolean isRegionChangeAlertShown() {
        return preference.getBoolean("region_change_alert_shown", false);
    }

    public void removeRegionChangeAlertShown() {
        getEditor().remove("region_change_alert_shown").commit();
    }

    public int getUseNgsx() {
        return preference.getInt("useNgsx", 0);
    }

    public int getUseNexonCI() {
        // Defaults to 1, while the sibling getUseNgsx and getUseNgsm default to 0.
        return preference.getInt("useNexonCI", 1);
    }

    public int getUseNgsm() {
        return preference.getInt("useNgsm", 0);
    }

    public String getUseMemberships() {
        return preference.getString("useMemberships", "");
    }

    public String getOptionUseMemberships() {
        // Defaults to "[]" so that getDefaultLoginTypeList parses an empty list and then tries the
        // useMemberships fallback.
        return preference.getString("optionUseMemberships", "[]");
    }

    public int getGoogleSignInInsteadOfGcidLogin() {
        return preference.getInt("googleSignInInsteadOfGcidLogin", 0);
    }

    public int getLastLoginType() {
        // -1 means no login type has been recorded.
        return preference.getInt("lastLoginType", -1);
    }

    public String getLoginUIType() {
        return preference.getString("loginUIType", "");
    }

    public String getCommunityLastAdminThreadStartDate() {
        return preference.getString("community_last_admin_thread_start_date", "");
    }

    public long getLastAccessCommunityId() {
        return preference.getLong("last_access_community_id", 0);
    }

    public String getCacheEnterToyResultJsonString()
    {
        return preference.getString("NXToyEnterToyResultCache", "{}");
    }

    public void setCacheEnterToyResultJsonString(String jsonString) {
        getEditor().putString("NXToyEnterToyResultCache", jsonString).commit();
    }

    public void removeCacheEnterToyResultJsonString() {
        getEditor().remove("NXToyEnterToyResultCache").commit();
    }

    public void removeLastAccessCommunityId() {
        getEditor().remove("last_access_community_id").commit();
    }

    public void setPurchaseHistories(String userId, int histories) {
        // One counter per user id, for example "purchase_histories_abc".
        getEditor().putInt("purchase_histories_" + userId, histories).commit();
    }

    public int getPurchaseHistories(String userId) {
        return preference.getInt("purchase_histories_" + userId, 0);
    }

    public void saveRequestedPermissions(String[] permissions) {
        // The stored set is copied into a new set before merging, since the set that getStringSet
        // returns must not be modified; duplicates collapse in the union.
        Set<String> requestedPermissions = preference.getStringSet("requestedPermissions", new HashSet<>());
        Set<String> newRequestedPermissions = new HashSet<>();

        newRequestedPermissions.addAll(requestedPermissions);
        newRequestedPermissions.addAll(Arrays.asList(permissions));
        getEditor().putStringSet("requestedPermissions", newRequestedPermissions).commit();
    }

    public boolean isFirstTimeAskingPermission(String permission) {
        Set<String> requestedPermissions = preference.getStringSet("requestedPermissions", null);

        // True when no set was ever saved or when this permission is not in it.
        return requestedPermissions == null || !requestedPermissions.contains(permission);
    }

    @SuppressWarnings("unchecked")
    public List<Integer> getDefaultLoginTypeList() {
        final String optionStrUseMembership = getOptionUseMemberships();
        ToyLog.d("LoginTypeList. optionStrUseMembership : " + optionStrUseMembership);
        Type loginTypeListType = new TypeToken<ArrayList<Integer>>(){}.getType();
        List<Integer> useMembershipList = (List<Integer>) NXJsonUtil.fromObject(optionStrUseMembership, loginTypeListType);

        ToyLog.d("Using Membership List. useMembershipList : " + useMembershipList);
        if(useMembershipList == null || useMembershipList.size() < 1){
            String strUseMembership = getUseMemberships();
            if(NXStringUtil.isNotNull(strUseMembership)) {
                useMembershipList = (List<Integer>) NXJsonUtil.fromObject(strUseMembership, loginTypeListType);
            }
        }

        if (useMembershipList == null) {
            useMembershipList = new ArrayList<>();
        }

        return useMembershipList;
    }

    /**
     * Once initialized, returns every stored key as JSON, including uuid and cached responses;
     * before that, returns only the three in-memory fields.
     */
    @Override public String toString() {
        Map<String, Object> info = new LinkedHashMap<>();

        info.put("androidID", androidID);
        info.put("deviceModel", deviceModel);
        info.put("os", os);

        String result = "";
        if (preference == null || preference.getAll() == null) {
            result = NXJsonUtil.toJsonString(info);
        } else {
            result = NXJsonUtil.toJsonString(preference.getAll());
        }

        return result;
    }

    public boolean isAvailableGamaniaEnvironment() {
        return this.getUseGamania();
    }

    public boolean isAvailableMintrocketEnvironment() {
        return this.getUseMintrocket();
    }

    public boolean isAvailableGbArenaEnvironment() {
        // Needs both the stored flag and the Arena login type in the parsed login list; the list
        // is parsed again on every call.
        boolean useGbArena = this.getUseGbArena();
        List<Integer> accountList = this.getDefaultLoginTypeList();
        return useGbArena && accountList.contains(NXToyLoginType.LoginTypeNXArena.getValue());
    }

    public boolean isAvailableGbJppcEnvironment() {
        // Same pattern as the Arena check, with the Japan login type.
        boolean useGbJppc = this.getUseGbJppc();
        List<Integer> accountList = this.getDefaultLoginTypeList();
        return useGbJppc && accountList.contains(NXToyLoginType.LoginTypeNXJapan.getValue());
    }

    public boolean isAvailableGbKrpcEnvironment() {
        // Same pattern, with the NXCom login type.
        boolean useGbKrpc = this.getUseGbKrpc();
        List<Integer> accountList = this.getDefaultLoginTypeList();
        return useGbKrpc && accountList.contains(NXToyLoginType.LoginTypeNXCom.getValue());
    }

    public int getPolicyApiVer() {
        // Both this and getTermsApiVer default to version 2 when nothing is stored.
        return this.preference.getInt("policyApiVer", 2);
    }

    public void setPolicyApiVer(int apiVer) {
        getEditor().putInt("policyApiVer", apiVer).commit();
    }

    public int getTermsApiVer() {
        return this.preference.getInt("termsApiVer", 2);
    }

    public void setTermsApiVer(int apiVer) {
        getEditor().putInt("termsApiVer", apiVer).commit();
    }

    public void removePushRegistrationConditionalValues() {
        getEditor().remove("pushRegistrationConditionalKey").commit();
    }

    public void setPushRegistrationConditionalValues(Map<String, String> conditionalValues) {
        // The map is stored as one JSON string under "pushRegistrationConditionalKey".
        String jsonString = NXJsonUtil.toJsonString(conditionalValues);
        getEditor().putString("pushRegistrationConditionalKey", jsonString).commit();
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getPushRegistrationConditionalValues() {
        String conditionalValueString = getPreference().getString("pushRegistrationConditionalKey", "");
        // An absent key returns Collections.emptyMap(), which is immutable, so callers must not
        // add to it.
        if(conditionalValueString.isEmpty()) {
            return Collections.emptyMap();
        }

        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return (Map<String, String>) NXJsonUtil.fromObject(conditionalValueString, type);
    }

    /**
     * Exposes the underlying preferences, which are null before initialize.
     */
    public SharedPreferences getPreference() {
        return preference;
    }
}

/*
 * Holds one process-wide set of device, app and session values that are attached to logs, and
 * hands out the sequence numbers each log carries. initialize(context, map) resolves and persists
 * the mid, keeps the caller's map as the game client info, then reads the Android ID, a local IPv4
 * address, the package name, the carrier and the OS type before raising the init flag.
 * loadSystemInfo and loadResourceUserIdentifier fill the other fields in separate calls. Every
 * counter starts at zero and is incremented before it is returned, so the first number handed out
 * is 1.
 */
package com.callalin.datasdk.core;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.callalin.datasdk.NXDAnalytics;
import com.callalin.datasdk.feature.emulator.NPAEmulatorInfo;
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo;
import com.callalin.datasdk.storage.NPASharedPreference;
import com.callalin.datasdk.util.NPAFileManager;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NPAUlidGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide singleton holding the common fields attached to every log. Only the two sequence
 * counters and the once-per-type set are synchronized; the other fields are plain reads and writes.
 */
public enum NPALogInfo {
    INSTANCE;

    public static final int    VALUE_STAGE_INVALID_CODE    = -9999;
    public static final int    VALUE_EXECUTION_STAGE       = 4;

    private long    currentLogKey;
    /**
     * Left null until the first getSequenceNo call creates it, so a counter passed to
     * setSequenceNo before then replaces the lazy start at zero.
     */
    private AtomicLong sequenceNo                           = null;

    private String  clientIPAddress                         = null;
    private String  serviceId                               = null;
    private String  logServer                               = null;
    private String  appId                                   = null;
    private String  mid                                     = null;
    /**
     * Stays VALUE_NOT_LOADED, as does appSetId, until setAdid or setAppSetId is called; nothing
     * else in this class assigns either field.
     */
    private String  adid                                    = VALUE_NOT_LOADED;
    private String  appSetId                                = VALUE_NOT_LOADED;
    private String  deviceName                              = null;
    private String  deviceCodeName                          = null;
    private String  carrierName                             = null;
    private String  countryName                             = null;
    private String  osName                                  = null;
    private String  osType                                  = null;
    private long    appVersionCode;
    private String  appVersion                              = null;
    private String  uuid2                                   = null;
    private long    testcaseid                              = 0;
    private String  toyVersion                              = null;
    private int devLogLevel;
    private int     prevStage                               = -3;
    private boolean isSendLog;
    private boolean enterGameScreen;
    private boolean firstEnterGameScreen;
    private boolean initLogInfo;

    /**
     * An empty value means no ULID has been assigned yet; getSdkIid generates one on first use and
     * keeps it for the rest of the process.
     */
    private String sdkIid                                   = "";
    private String resourceUserIdentifier                   = null;

    /**
     * Holds the same map object that was given to initialize or setGameClientInfo, so
     * putGameClientInfo and later changes by the caller both act on that one map.
     */
    private Map<String, Object> gameClientInfo                      = null;
    /**
     * One counter per log type, created on demand. The map is only read and written inside the
     * synchronized getTypeSequenceNo, which keeps a check and its insert together.
     */
    private Map<String, AtomicLong> typeSequenceNo                  = new HashMap<>();

    private Map<String,Object> commonBodyInfo                       = null;
    private Map<String,Object> extraCommonFieldInfo                 = null;

    public static final long VALUE_INVALID_LOG_KEY              = -1;
    public static final String VALUE_NOT_LOADED                 = "NotLoaded";
    public static final String VALUE_NOT_SUPPORTED              = "NotSupported";
    public static final String VALUE_DATASENDER_ANDROID         = "10410000";
    public static final String VALUE_OSTYPE_ANDROID             = "2";
    public static final String VALUE_OSTYPE_GOOGLE_PLAY_GAMES   = "9";
    public static final String VALUE_NXLOG_VERSION              = "1.0.0";

    public static final String KEY_TIME_SYNC                    = "timesync";
    public static final String KEY_CREATE_DATE                  = "createdate";
    public static final String KEY_CLIENT_IP_ADDRESS            = "ipaddress"; // STRING	Check : local/private IPv4
    public static final String KEY_APPID                        = "appid"; // STRING	Check : ApplicationContext getPackageName
    public static final String KEY_MID                          = "mid"; // STRING	Check : UUID
    public static final String KEY_IDFV                         = "idfv";
    public static final String KEY_ADID                         = "adid";
    public static final String KEY_SESSION_ID                   = "sessionid";
    public static final String KEY_DEVICENAME                   = "devicename";
    public static final String KEY_DEVICE_CODE_NAME             = "devicecodename";
    public static final String KEY_CARRIERNAME                  = "carriername"; // STRING	Check : TelephonyManager getNetworkOperatorName
    public static final String KEY_COUNTRYNAME                  = "countryname";
    public static final String KEY_OSNAME                       = "osname";
    public static final String KEY_OSTYPE                       = "ostype"; // STRING	Check : 2=ANDROID, 9=Google Play Games
    public static final String KEY_APPVERSION                   = "appversion";
    public static final String KEY_APPVERSIONCODE               = "appversioncode";
    public static final String KEY_SDK_IID                      = "sdk_iid"; // String Check: ULID format
    public static final String KEY_UUID                         = "uuid";
    public static final String KEY_UUID2                        = "uuid2";
    public static final String KEY_TEST_CASE_ID                 = "testcaseid";
    public static final String KEY_TOYLOG_TYPE                  = "TOY_";
    public static final String KEY_TYPE_SEQUENCE_NO             = "typeseqno";
    public static final String KEY_MODULE_VERSION               = "moduleVersion";
    public static final String KEY_VERSION                      = "version";

    public static final String KEY_APPLOCALE                    = "applocale";

    public static final String KEY_EXTERNAL_PERIOD              = "external_period";
    public static final String KEY_EXTERNAL_TIMEUNIT            = "external_timeunit";

    public static final String KEY_SERVICE_ID                   = "serviceid";
    public static final String KEY_SEQUENCE_NO                  = "sequenceno"; // Check : AtomicLong, increases from 1

    public static final String KEY_LOG_TYPE                     = "type";
    public static final String KEY_DEV_LOG_TYPE                 = "NXLog_DevLog";
    public static final String KEY_DATASENDER                   = "datasender"; // Check : Android : 10410000

    public static final String KEY_COMMON_BODY_GAME_STATE       = "nasdk_gamestate";
    public static final String KEY_FUNNEL_STAGE_NAME            = "funnelstagename";

    public static final String KEY_INFO_USER_TYPE               = "Info_User";
    public static final String KEY_MOBILE_FUNNEL_TYPE           = "Mobile_Funnel";
    public static final String KEY_STABILITY_TYPE               = "stability";
    public static final String KEY_GAME_SCALE_LOG_TYPE          = "GameScale_";

    public static final String KEY_INFO_USER_BODY_TYPE          = "info_user";
    public static final String KEY_NULL_TYPE                    = "null_type";

    public static final String KEY_STAGE_CODE                   = "stage";
    public static final String KEY_CURRENT_STEP                 = "currentstep";
    public static final String KEY_FUNNEL_INFO                  = "funnelinfo";
    public static final String KEY_COMMENT                      = "comment";

    public static final String KEY_ERROR_CODE                   = "errorCode";

    public static final String KEY_DEV_LEVEL                    = "level";
    public static final String KEY_DEV_MESSAGE                  = "message";

    public static final String KEY_INITIALIZE_TYPE              = "initialize";
    public static final String KEY_PREV_STAGE_CODE              = "prevStage";

    public static final String ONLYONCE_PRE_TAG                 = "OncePerKeyLog_";
    /**
     * Static and never cleared in this class, so a type recorded here stays recorded for the life
     * of the process, whatever the instance state is.
     */
    private static Set<String> onceTypeContainer                = Collections.synchronizedSet(new HashSet<>());

    static public NPALogInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Constructor.
     * <br>Set default value.
     */
    NPALogInfo(){
        // The enum constant is built once when the class loads. These assignments repeat the field
        // initializers, so the singleton starts with no counter, no mid, both ad ids not loaded,
        // dev logging OFF and the init flag false.
        sequenceNo = null;

        mid  = null;
        adid = VALUE_NOT_LOADED;
        appSetId = VALUE_NOT_LOADED;

        isSendLog = false;
        enterGameScreen = false;
        firstEnterGameScreen = false;
        devLogLevel = NXDAnalytics.DevLogLevel.OFF.getValue();
        prevStage = -3;

        initLogInfo = false;

        sdkIid = "";
    }

    /**
     * UUID.randomUUID gives a random version-4 UUID; upper-casing makes its 36-character
     * hyphenated text use only capital hex digits.
     */
    public String generateUUID() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    /**
     * Get local Ip v4 Address.
     * <br>Walks the network interfaces of the system and returns the first address which is not a loopback address and has ipv4 type.
     * <br>If not exist it return null value.
     *
     * @return  Local Ip address.
     */
    public static String getLocalIpV4Address() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> addresses = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress : addresses) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String sAddr = inetAddress.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':')<0;
                        if (isIPv4)
                        {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while listing interfaces or addresses is only logged; the method then
            // returns null, the same as when no non-loopback IPv4 address exists.
            NPALogger.e("loadLocalIpV4Address : " + ex.getMessage());
        }
        return null;
    }

    public String getAdid() {
        return adid;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSetId() { return appSetId;}

    public String getAppVersion() { return appVersion;}

    public long getAppVersionCode() { return appVersionCode;}

    public String getCarrierName() {
        return carrierName;
    }

    public String getClientIPAddress() {
        return clientIPAddress;
    }

    public Map<String,Object> getCommonBodyInfo() {
        return commonBodyInfo;
    }

    public String getCountryName() {
        return countryName;
    }

    public long getCurrentLogKey() {
        return currentLogKey;
    }

    public int getDevLogLevel() {
        return devLogLevel;
    }
    public String getDeviceCodeName() {
        return deviceCodeName;
    }
    public String getDeviceName() {
        return deviceName;
    }

    public Map<String,Object> getExtraCommonFieldInfo() {
        return extraCommonFieldInfo;
    }

    public Map<String, Object> getGameClientInfo() {
        return gameClientInfo;
    }
    public String getLogServer() { return logServer; }
    public String getMid() {
        return mid;
    }
    public String getOsName() {
        return osName;
    }
    public String getOsType() {
        return osType;
    }
    public int getPrevStage() {
        return prevStage;
    }
    public String getResourceUserIdentifier() {
        return resourceUserIdentifier;
    }
    public String getSdkIid() {
        // Generation happens at most once per stored value; later calls return the cached ULID
        // until something sets the field back to empty.
        if (sdkIid.isEmpty()) {
            sdkIid = NPAUlidGenerator.getInstance().randomULID();
        }
        return sdkIid;
    }
    /**
     * Synchronized so lazy creation and increment see one counter. The first call gives 1, then 2
     * and so on. If setSequenceNo installed an AtomicLong holding 10, the next call returns 11;
     * installing null restarts the count at 1.
     */
    public synchronized long getSequenceNo() {
        if (sequenceNo == null) {
            sequenceNo = new AtomicLong(0);
            NPALogger.d("Set sequenceNo 0");
        }
        return sequenceNo.incrementAndGet();
    }
    public String getServiceId() {
        return serviceId;
    }
    public long getTestcaseid() {
        return testcaseid;
    }

    public String getToyVersion() {
        return toyVersion;
    }

    /**
     * Each type counts on its own. Calls with "A", "B", "A" return 1, 1, 2. A null type is
     * allowed, because HashMap accepts a null key, and gets its own counter.
     */
    public synchronized long getTypeSequenceNo(final String type) {
        if (null == typeSequenceNo.get(type)) {
            AtomicLong newSequenceNo = new AtomicLong(0);
            typeSequenceNo.put(type, newSequenceNo);
        }
        return typeSequenceNo.get(type).incrementAndGet();
    }

    public String getUuid2() {
        return uuid2;
    }



    public void initialize(Context context, Map<String, Object> map) {
        // The map must be non-null and mutable, because the resolved mid is written back into it.
        // A mid already stored in preferences takes precedence over the one the caller put in the
        // map.
        String mid = midForDevice(context, (String) map.get(KEY_MID));
        map.put(KEY_MID, mid);

        setMid(mid);

        // The map is stored after the mid is written into it, so the game client info always
        // carries the resolved mid rather than the one the caller passed.
        setGameClientInfo(map);

        setUuid2(loadMachineId(context));

        // Calling getSdkIid here makes sure the ULID exists by the time initialization completes,
        // instead of waiting for the first log.
        sdkIid = getSdkIid();
        setClientIPAddress(getLocalIpV4Address());
        setAppId(context.getApplicationContext().getPackageName());
        setCarrierName(loadCarrierName(context));
        // loadOsType runs emulator detection only when no OS type is set yet, so a value set
        // earlier is kept as it is.
        osType = loadOsType(context);

        // The flag is raised last, so if any earlier step throws, isInitLogInfo stays false.
        // Device name, OS name and app version are not set here; they stay null or zero until
        // loadSystemInfo runs.
        setInitLogInfo(true);
    }

    public boolean isEnterGameScreen() {
        return enterGameScreen;
    }

    public boolean isFirstEnterGameScreen() {
        return firstEnterGameScreen;
    }

    public boolean isInitLogInfo() {
        return initLogInfo;
    }

    public boolean isSendLog() {
        return isSendLog;
    }

    public String loadCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);

        String carrierName = telephonyManager.getNetworkOperatorName();

        String sim = telephonyManager.getSimOperator();
        // The network operator name is kept only when a SIM operator code is present. With no SIM,
        // getSimOperator gives an empty string, so the result is an empty string whatever operator
        // name the network reports.
        if (null == sim || sim.isEmpty()) {
            carrierName = "";
        }
        NPALogger.i("This phone Carrier name : " + carrierName + ", sim : " + sim);
        return carrierName;
    }

    /**
     * load machineId.
     * <br>User device can have machine Id using android id.
     * <br>Stored machine id as an uppercase letters.
     *
     * @return Machine Id.
     */
    public String loadMachineId(Context context) {
        // ANDROID_ID is upper-cased before use, so the same device always yields the same
        // upper-case form in uuid2.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase();
    }

    public String loadOsType(Context context) {
        // The result is cached in the field, so detection runs only on the first call or after
        // osType has been cleared.
        if (osType == null || osType.isEmpty()) {
            String emulatorType = NPAEmulatorInfo.getInstance().detectEmulator(context);
            // Only the exact detection result "Gpg" selects the VALUE_OSTYPE_GOOGLE_PLAY_GAMES
            // value; every other result, including a plain device, gives VALUE_OSTYPE_ANDROID.
            if (emulatorType.equals("Gpg")) {
                osType = "9";
            }else {
                osType = "2";
            }

        }

        return osType;
    }

    /**
     * load resource user identifier.
     * <br>Reads a file path from <code>resources</code> in the external files directory. If the file at that path exists, its first line is put to <code>resourceUserIdentifier</code>.
     *
     * @return {@code true}  if the resources file was read.
     *         {@code false} if it is missing or can't be read.
     */
    public boolean loadResourceUserIdentifier() {
        Context context = NPAContextManager.getInstance().getContext();
        String path = null;
        File resourceFile;
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; the
            // NullPointerException that follows is caught below, logged, and the method returns
            // false.
            path = context.getExternalFilesDir(null).getCanonicalPath() + "/resources";

            resourceFile = new File(path);
        } catch (NullPointerException e) {
            NPALogger.e("loadResourceUserIdentifier(), path : " + path + ", NullPointerException : " + e.toString());
            return false;
        } catch (IOException e) {
            NPALogger.e("loadResourceUserIdentifier(), path : " + path + ", IOException : " + e.toString());
            return false;
        } catch (Exception e) {
            NPALogger.e("loadResourceUserIdentifier(), path : " + path + ", Exception : " + e.toString());
            return false;
        }

        // A missing resources file is normal, not an error: it is logged at info level and
        // resourceUserIdentifier keeps its current value.
        if (!resourceFile.exists()) {
            NPALogger.i("Resource identifier file is not exist!");
            return false;
        }

        boolean result = false;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(resourceFile);
            bufferedReader = new BufferedReader(fileReader);
            // The first line of the resources file is a path to another file, not the identifier
            // itself. An empty resources file makes readLine return null, the File constructor
            // throws NullPointerException, and the method returns false.
            String readData = bufferedReader.readLine();
            File identifierFile = new File(readData);
            if (identifierFile.exists()) {
                // The first buffered reader is passed to NPAFileManager.close before
                // bufferedReader is reassigned, because the finally block only gets whatever the
                // variable holds last.
                fileReader = new FileReader(identifierFile);
                NPAFileManager.close(bufferedReader);
                bufferedReader = new BufferedReader(fileReader);
                readData = bufferedReader.readLine();
                // Only the first line of the file at that path is kept. If that file is empty,
                // readLine returns null and the identifier becomes null.
                resourceUserIdentifier = readData;
            }
            // Success is reported once the path line is read, even when no file exists at that
            // path. In that case resourceUserIdentifier is left as it was and the method still
            // returns true.
            result = true;
        } catch (NullPointerException e) {
            NPALogger.e("loadResourceUserIdentifier(), NullPointerException : " + e.toString());
        } catch (FileNotFoundException e) {
            NPALogger.e("loadResourceUserIdentifier(), FileNotFoundException : " + e.toString());
        } catch (IOException e) {
            NPALogger.e("loadResourceUserIdentifier(), IOException : " + e.toString());
        } catch (Exception e) {
            NPALogger.e("loadResourceUserIdentifier(), Exception : " + e.toString());
        } finally {
            NPAFileManager.close(bufferedReader);
        }

        return result;
    }

    /**
     * Copies the device, OS and app version values from NPASystemInfo into this instance. Nothing
     * in this class calls it, so the caller decides when these fields get filled.
     */
    public void loadSystemInfo() {
        NPASystemInfo systemInfo = NPASystemInfo.getInstance();

        setDeviceName(systemInfo.getDeviceName());
        setOsName(systemInfo.getOsName());
        setAppVersionCode(systemInfo.getVersionCode());
        setAppVersion(systemInfo.getVersionName());
        setDeviceCodeName(systemInfo.getDeviceCodeName());
    }

    /**
     * load UUID for[mid]
     * <br>Returns the <code>mid</code> stored in preference. If none is stored, the given <code>mid</code>, or a new <code>UUID</code> when it is null, is stored and returned.
     *
     * @return {@code mid}
     */
    public String midForDevice(Context context, String exportMid) {
        NPASharedPreference shardPref = new NPASharedPreference();

        // "isNotExist" is the default that marks an absent preference, so a stored mid equal to
        // that exact text would be treated as missing.
        String prefMid = shardPref.getDataInNPAPreference(context, "mid", "isNotExist");

        String resultMid = null;

        // Precedence is stored value, then exportMid, then a new UUID. For example, a first run
        // with exportMid null stores a new UUID; a later run with exportMid "X" still returns that
        // stored UUID and ignores "X".
        if (prefMid.equals("isNotExist")) {
            if (exportMid != null) {
                resultMid = exportMid;
                NPALogger.d("UUID is not exist In preference!");
            }else {
                resultMid = generateUUID();
            }

            shardPref.setDataInNPAPreference(context, "mid", resultMid);
        } else {
            resultMid = prefMid;
        }

        return resultMid;
    }


    /**
     * Requires initialize or setGameClientInfo to have stored a map first; before that
     * gameClientInfo is null and this call throws NullPointerException.
     */
    public void putGameClientInfo(String key, String data) {
        this.gameClientInfo.put(key, data);
    }


    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSetId(String appSetId) {
        this.appSetId = appSetId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(long appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setClientIPAddress(String clientIPAddress) {
        this.clientIPAddress = clientIPAddress;
    }

    public void setCommonBodyInfo(Map commonBodyInfo) {
        this.commonBodyInfo = commonBodyInfo;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrentLogKey(long currentLogKey) {
        this.currentLogKey = currentLogKey;
    }

    public void setDevLogLevel(int devLogLevel) {
        this.devLogLevel = devLogLevel;
    }

    public void setDeviceCodeName(String deviceCodeName) {
        this.deviceCodeName = deviceCodeName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEnterGameScreen(boolean enterGameScreen) {
        this.enterGameScreen = enterGameScreen;
    }

    public void setExtraCommonFieldInfo(Map<String,Object> extraCommonFieldInfo) {
        this.extraCommonFieldInfo = extraCommonFieldInfo;
    }

    public void setFirstEnterGameScreen(boolean firstEnterGameScreen) {
        this.firstEnterGameScreen = firstEnterGameScreen;
    }

    /**
     * The map is stored by reference, not copied, so later changes made by the caller show up in
     * the game client info.
     */
    public void setGameClientInfo(Map<String, Object> gameClientInfo) {
        this.gameClientInfo = gameClientInfo;
    }
    public void setInitLogInfo(boolean initLogInfo) {
        this.initLogInfo = initLogInfo;
    }
    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }
    public void setMid(String mid) {
        this.mid = mid;
    }
    public void setOsName(String osName) {
        this.osName = osName;
    }
    public void setPrevStage(int prevStage) {
        this.prevStage = prevStage;
    }
    public void setResourceUserIdentifier(String resourceUserIdentifier) {
        this.resourceUserIdentifier = resourceUserIdentifier;
    }
    public void setSendLog(boolean sendLog) {
        isSendLog = sendLog;
    }
    /**
     * Not synchronized with getSequenceNo. The counter given here is used from the next call, and
     * the next number returned is one more than its current value.
     */
    public void setSequenceNo(AtomicLong sequenceNo) {
        this.sequenceNo = sequenceNo;
    }
    public void setServiceId(String serviceId) {this.serviceId = serviceId;}

    public void setTestcaseid(long testcaseid) {
        this.testcaseid = testcaseid;
    }
    public void setToyVersion(String toyVersion){ this.toyVersion = toyVersion; }
    public void setUuid2(String uuid2) {this.uuid2 = uuid2;}

    /**
     * Set.add returns true only when the type was not present, so the first call for a type
     * returns true and every later call returns false; the synchronized set keeps concurrent first
     * calls from both getting true.
     */
    public static boolean checkAndSetOnlyOnceType(String type){
        return onceTypeContainer.add(type);
    }
}

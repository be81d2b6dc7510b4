/*
 * Builds requests for the Bolt server whose device parameters and body are encrypted with a key
 * taken from the credential's npsn. The constructor sets the Bolt base URL, then setRequestHeader
 * gathers device and app values into a JSON map and encrypts it into the hex npparams header,
 * alongside plain headers. setMessageBody encrypts JSON bodies the same way. updateNpToken swaps
 * the token and rebuilds the headers, so the encrypted parameters carry the new token.
 */
package com.callalin.core.requestpostman.request;

import android.os.Build;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.platform.games.Games;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NXToyBoltRequest extends NXToyRequest {

    private static final String NPSN_HEADER_FIELD_NAME = "npsn";
    private static final String NPTOKEN_HEADER_FIELD_NAME = "npToken";
    private static final String OS_TYPE_HEADER_FIELD_NAME = "os";
    private static final String APP_VERSION_CODE_HEADER_FILED_NAME = "appVersionNumber";
    private static final String APP_ID_HEADER_FIELD_NAME = "appId";
    private static final String SDK_VERSION_HEADER_FIELD_NAME = "sdkVer";
    private static final String MCC_HEADER_FIELD_NAME = "mcc";
    private static final String MNC_HEADER_FIELD_NAME = "mnc";
    private static final String MODEL_HEADER_FIELD_NAME = "model";
    private static final String TIME_ZONE_UTC_HEADER_FIELD_NAME = "timeZone";
    private static final String ANDROID_ADVERTISING_ID_HEADER_FIELD_NAME = "adid";
    private static final String CHARSET_HEADER_FIELD_NAME = "charset";
    private static final String CHARSET_HEADER_FIELD_VALUE = "utf-8";

    private static final String INITIAL_COUNTRY_HEADER_FIELD_NAME = "initialCountry";
    private static final String ACCEPT_COUNTRY_HEADER_FIELD_NAME = "acceptCountry";
    private static final String DEVICE_COUNTRY_HEADER_FIELD_NAME = "deviceCountry";

    private static final String UUID_HEADER_FIELD_NAME = "uuid";
    private static final String MARKET_TYPE_HEADER_FIELD_NAME = "mk";

    private static final String NPPARAMS_HEADER_FIELD_NAME = "npparams";
    private static final String ACCEPT_LANGUAGE_HEADER_FIELD_NAME = "acceptLanguage";
    private static final String CARRIER_NAME_HEADER_FIELD_NAME = "carrierName";
    private static final String UUID2_HEADER_FIELD_NAME = "uuid2";
    private static final String SERVICE_ID_HEADER_FIELD_NAME = "svcID";

    private static final String X_TOY_SERVICE_ID_HEADER_FIELD_NAME = "x-toy-service-id";
    private static final String GAME_SERVER_CODE = "x-game-server-code";

    private static final String GAID_HEADER_FIELD_NAME = "gaid";
    private static final String APP_SET_ID_HEADER_FIELD_NAME = "appset-id";
    private static final String APP_SET_ID_SCOPE_HEADER_FIELD_NAME = "appset-scope";
    /**
     * HMAC key used only to hash the advertising id before it is sent in the gaid header.
     */
    private static final String GAID_ENCODING_KEY = "YOUR_GAID_ENCODING_KEY";

    /**
     * Not final because updateNpToken replaces it; its npsn is the encryption key for both
     * npparams and the body.
     */
    private NXPAuthRequestCredential authRequestCredential;
    private final NXToyCryptoType encryptType;
    private final NXToyCryptoType decryptType;

    /**
     * Fields must be assigned before setRequestHeader runs, because it reads the credential and
     * encryptType. Only the base URL is set here; subclasses append their path after this
     * constructor returns.
     */
    public NXToyBoltRequest(NXPAuthRequestCredential authRequestCredential, NXToyCryptoType encryptType, NXToyCryptoType decryptType) {
        this.authRequestCredential = authRequestCredential;
        this.encryptType = encryptType;
        this.decryptType = decryptType;

        NXPApplicationConfigManager configManager = NXPApplicationConfigManager.getInstance();

        String serverUrl = configManager.getServerURL(NXPApplicationConfigInterface.ServerType.Bolt);
        super.setHttpURLWithoutPath(serverUrl);

        setRequestHeader();
    }

    /**
     * Uses two maps: headers is serialized to JSON and encrypted into one npparams value, while
     * headerMap holds the values sent as plain headers. Because putMessageHeader merges with
     * putAll, running this again overwrites the same keys rather than duplicating them.
     */
    private void setRequestHeader() {
        Map<String, String> headerMap = new HashMap<>();
        NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
        NXPApplicationConfigManager applicationConfigManager = NXPApplicationConfigManager.getInstance();
        String serviceId = applicationConfigManager.getServiceId();
        Map<String, Object> headers = new HashMap<>();
        headers.put(SDK_VERSION_HEADER_FIELD_NAME, "1.6.30.4");

        headers.put(OS_TYPE_HEADER_FIELD_NAME, preferenceController.getOs());
        headers.put(SERVICE_ID_HEADER_FIELD_NAME, serviceId);
        headers.put(NPTOKEN_HEADER_FIELD_NAME, authRequestCredential.getNpToken());
        headers.put(APP_VERSION_CODE_HEADER_FILED_NAME, preferenceController.getAppVersionCode());
        headers.put(APP_ID_HEADER_FIELD_NAME, preferenceController.getAppId());
        headers.put(TIME_ZONE_UTC_HEADER_FIELD_NAME, NXDateUtil.getCurrentTimeZoneOffset());
        headers.put(ANDROID_ADVERTISING_ID_HEADER_FIELD_NAME, preferenceController.getAdvertisingId());
        headers.put(MNC_HEADER_FIELD_NAME, preferenceController.getMNC());
        headers.put(MCC_HEADER_FIELD_NAME, preferenceController.getMCC());
        headers.put(MODEL_HEADER_FIELD_NAME, preferenceController.getDeviceModel());
        headers.put(CARRIER_NAME_HEADER_FIELD_NAME, preferenceController.getCarrierName());
        headers.put(MARKET_TYPE_HEADER_FIELD_NAME, applicationConfigManager.getStoreType());

        // The JSON string is the plaintext for npparams, so every value put above travels only in
        // encrypted form.
        String npParams = NXJsonUtil.toJsonString(headers);

        // If encryption throws, the exception is logged and this call adds no npparams entry; the
        // remaining plain headers are still added.
        try {
            byte[] encryptedNpParams = new NXCrypto().encrypt(npParams.getBytes(), encryptType, authRequestCredential.getNpsn());
            // Hex encoding makes the ciphertext safe to carry as a header value: each byte becomes
            // two characters, so 16 encrypted bytes give a 32-character string.
            String hexEncryptedNpParams = NXByteUtil.bytesToHexString(encryptedNpParams);
            headerMap.put(NPPARAMS_HEADER_FIELD_NAME, hexEncryptedNpParams);
        } catch (Exception e) {
            ToyLog.e("Catch exception. message is " + e.getMessage());
            e.printStackTrace();
        }

        // Sent as a decimal string, so a credential with no id yields "0".
        headerMap.put(NPSN_HEADER_FIELD_NAME, Long.toString(authRequestCredential.getNpsn()));
        headerMap.put(X_TOY_SERVICE_ID_HEADER_FIELD_NAME, serviceId);

        headerMap.put(ACCEPT_LANGUAGE_HEADER_FIELD_NAME, preferenceController.getLocale());
        headerMap.put(ACCEPT_COUNTRY_HEADER_FIELD_NAME, preferenceController.getCountry());
        headerMap.put(INITIAL_COUNTRY_HEADER_FIELD_NAME, preferenceController.getInitialCountry());
        headerMap.put(DEVICE_COUNTRY_HEADER_FIELD_NAME, Locale.getDefault().getCountry());
        headerMap.put(UUID_HEADER_FIELD_NAME, preferenceController.getUUID());
        headerMap.put(UUID2_HEADER_FIELD_NAME, preferenceController.getUUID2());
        headerMap.put(CHARSET_HEADER_FIELD_NAME, CHARSET_HEADER_FIELD_VALUE);
        headerMap.put(GAME_SERVER_CODE, Games.getInstance().getGameServerCode());


        // Prefixes the release string, so a device on release 13 sends "Android 13".
        headerMap.put("osVersion", "Android ".concat(Build.VERSION.RELEASE));

        // The advertising id is sent as an HMAC-SHA256 hash
        String advertisingId = preferenceController.getAdvertisingId();

        // An empty id is sent as the empty string unhashed. Otherwise it is replaced by the hex
        // HMAC-SHA256 digest; if hashing throws, advertisingId keeps the value it was read with.
        if (!advertisingId.isEmpty()) {
            try {
                advertisingId = NXCrypto.encodeHmacSha256ToHexString(GAID_ENCODING_KEY, advertisingId);
            } catch (Exception e) {
                ToyLog.e("Catch exception. message is " + e.getMessage());
                e.printStackTrace();
            }
        }

        headerMap.put(GAID_HEADER_FIELD_NAME, advertisingId);
        // The app set scope is an int, converted to its decimal string for the header.
        headerMap.put(APP_SET_ID_SCOPE_HEADER_FIELD_NAME, Integer.toString(NXPDevice.INSTANCE.getAppSetScope()));
        headerMap.put(APP_SET_ID_HEADER_FIELD_NAME, NXPDevice.INSTANCE.getAppSetId());

        super.putMessageHeader(headerMap);
    }

    public NXPAuthRequestCredential getAuthRequestCredential() {
        return authRequestCredential;
    }

    /**
     * Same npsn value used to encrypt npparams, so body and header share one key.
     */
    public long getCryptoKey() {
        return authRequestCredential.getNpsn();
    }

    public NXToyCryptoType getDecryptType() {
        return decryptType;
    }

    public NXToyCryptoType getEncryptType() {
        return encryptType;
    }

    /**
     * Converts a null token to "" so callers always get a non-null string.
     */
    public String getNpToken() {
        String npToken = authRequestCredential.getNpToken();

        if (npToken == null) {
            return "";
        }

        return npToken;
    }

    /**
     * Shadows nothing in the base; this overload takes a map, serializes it to JSON, encrypts it
     * with encryptType under getCryptoKey(), and stores the ciphertext as the body. The plaintext
     * map is logged before encryption.
     */
    public void setMessageBody(Map<String, Object> msgBody) {
        ToyLog.dd(getClass().getSimpleName() + " request plainMessageBody:" + msgBody);

        byte[] bytes = NXJsonUtil.toJsonString(msgBody).getBytes();
        byte[] encryptedMessageBody = new NXCrypto().encrypt(bytes, encryptType, getCryptoKey());
        super.setMessageBody(encryptedMessageBody);
    }

    /**
     * Keeps the id, so npsn and the encryption key stay the same, and reruns setRequestHeader so
     * the new token is re-encrypted into npparams, which overwrites the old entry.
     */
    public void updateNpToken(String npToken) {
        authRequestCredential = new NXPAuthRequestCredential(authRequestCredential.getGuid(), npToken);
        setRequestHeader();
    }
}

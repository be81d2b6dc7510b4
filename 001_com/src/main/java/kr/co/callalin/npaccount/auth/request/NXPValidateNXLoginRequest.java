/*
 * Builds the POST to /sdk/validateNXKLogin.nx that checks an id and password, parsed as
 * NXPValidateNXLoginResult. For email ids the password is HMAC-hashed straight into the body map.
 * Otherwise the map holds a placeholder, and the overridden setMessageBody serializes the map to
 * JSON, swaps the placeholder bytes for the escaped password bytes, encrypts the result and zeroes
 * its buffers.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXPValidateNXLoginResult;

public class NXPValidateNXLoginRequest extends NXToyBoltRequest {

    private static final String KEY_ID = "userID";
    private static final String KEY_PASSWORD = "passwd";
    private static final String KEY_UUID = "uuid";
    private static final String DEFAULT_PASSWD_BODY_ARGS_VALUE = "PASSWORD";

    /**
     * Password bytes for the non-email path; the override reads them, so they must be set before
     * setMessageBody runs.
     */
    private byte[] tempPassword;

    public NXPValidateNXLoginRequest(String id, char[] password) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/validateNXKLogin.nx");
        setResultClass(NXPValidateNXLoginResult.class);

        NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
        HashMap<String, Object> messageBody = MapsKt.<String, Object>hashMapOf(TuplesKt.to(KEY_ID, id));

        String uuid = preferenceController.getUUID();
        messageBody.put(KEY_UUID, uuid);

        // Email ids get a hex HMAC-SHA256 of a copy of the password, and if that throws the body
        // goes out with no passwd key at all.
        if (NXStringUtil.isValidEmail(id)) {
            try {

                char[] passwordTemp = Arrays.copyOf(password, password.length);

                String passwdValue = NXCrypto.encodeHmacSha256ToHexString("YOUR_NXCOM_HMAC_KEY", NXByteUtil.charArrayToBytes(passwordTemp));
                messageBody.put(KEY_PASSWORD, passwdValue);
            } catch (Exception e) {
                ToyLog.e("encodeHmacSha256ToHexString failed :" + e);
            }
            super.setMessageBody(messageBody);
        } else {
            // Assigned before the setMessageBody call below because the override splices these
            // bytes into the quoted JSON value where the placeholder stood.
            tempPassword = NXByteUtil.charArrayToBytes(NXCharUtil.escape(password));

            messageBody.put(KEY_PASSWORD, DEFAULT_PASSWD_BODY_ARGS_VALUE);
            setMessageBody(messageBody);

        }
    }

    @Override
    public void setMessageBody(Map<String, Object> messageBody) {
        // temp key
        byte[] replaceKey = DEFAULT_PASSWD_BODY_ARGS_VALUE.getBytes();

        // make body data;
        byte[] body = NXJsonUtil.toJsonString(messageBody).getBytes();
        // Example: a body containing "passwd":"PASSWORD" comes out as the same bytes with the
        // escaped password where PASSWORD was, so in this path the password is never turned into a
        // String.
        byte[] replaceData = NXByteUtil.replace(body, replaceKey, tempPassword);
        byte[] encryptedData = new NXCrypto().encrypt(replaceData, getEncryptType(), getCryptoKey());

        // Clears the plaintext copies once the encrypted bytes exist, and only the encrypted array
        // is handed to the superclass.
        Arrays.fill(replaceKey, (byte) 0);
        Arrays.fill(body, (byte) 0);
        Arrays.fill(replaceData, (byte) 0);
        super.setMessageBody(encryptedData);
    }
}

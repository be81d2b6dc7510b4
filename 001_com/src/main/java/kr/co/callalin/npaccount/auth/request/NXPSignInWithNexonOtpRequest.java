/*
 * Builds the POST to /sdk/signInWithNexonOTP.nx, signed with the given auth credential under
 * COMMON crypto both ways and parsed as ToyLoginResult. The constructor reads the id, login type
 * and password chars from the provider info. It fills the body with the two device identifiers,
 * the login type and the terms API version. It then derives the passwd field from the password
 * bytes, attaches the optional body and zeroes the temporary byte copy.
 */
package kr.co.callalin.npaccount.auth.request;

import android.util.Base64;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.model.NXPArenaProviderAuthenticationInfo;
import com.callalin.platform.auth.model.NXPKrpcProviderAuthenticationInfo;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;

public class NXPSignInWithNexonOtpRequest extends NXToyBoltRequest {
    private static final String NXCOM_CRYPTO_KEY = "YOUR_NXCOM_HMAC_KEY";

    public NXPSignInWithNexonOtpRequest(
            final NXPAuthRequestCredential authRequestCredential,
            final String clientId,
            final String device_info,
            final NXPProviderAuthenticationInfo providerAuthenticationInfo,
            final NXToySignInRequestOptionalBody optionalBody
            ) {
        super(authRequestCredential, NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/signInWithNexonOTP.nx");
        setResultClass(ToyLoginResult.class);

        HashMap<String, Object> messageBody = new HashMap<>();
        String id = providerAuthenticationInfo.getId();
        int memberType = providerAuthenticationInfo.getLoginType();

        // userID is sent only for login types that isMainProviderType accepts, and a null id
        // becomes an empty string.
        if(NXToyLoginType.isMainProviderType(memberType)) {
            messageBody.put("userID", id != null ? id : "");
        }

        // autoLogin is true only for Arena or Krpc provider info that carries no id; every other
        // case sends false, including an Arena info that has an id.
        boolean autoLogin = ((providerAuthenticationInfo instanceof  NXPArenaProviderAuthenticationInfo) || providerAuthenticationInfo instanceof NXPKrpcProviderAuthenticationInfo) && (providerAuthenticationInfo.getId() == null);
        messageBody.put("autoLogin", autoLogin);
        NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
        messageBody.put("uuid", clientId);
        messageBody.put("uuid2", device_info);
        messageBody.put("memType", memberType);
        messageBody.put("termsApiVer", preferenceController.getTermsApiVer());

        String passwordTmp = "";
        char[] passwordCharArray = providerAuthenticationInfo.getPasswordChars();
        // A null password is treated as an empty array, so the conversion below still runs and
        // yields zero bytes.
        if(passwordCharArray == null) {
            passwordCharArray = passwordTmp.toCharArray();
        }

        // Converts a copy of the chars rather than the caller's array itself.
        byte[] passwordByteArray = NXByteUtil.charArrayToBytes(Arrays.copyOf(passwordCharArray, passwordCharArray.length));
        String passwd = "";

        // NXCom logins whose id is a valid email send Base64 of the HMAC-SHA256 hex string of the
        // password, and passwd stays empty if hashing throws. All other logins send the raw
        // password bytes Base64-encoded.
        if (memberType == NXToyLoginType.LoginTypeNXCom.getValue() && NXStringUtil.isValidEmail(id)) {
            try {
                passwd = NXStringUtil.base64EncodeStr(NXCrypto.encodeHmacSha256ToHexString(NXCOM_CRYPTO_KEY, passwordByteArray));
            } catch (Exception e) {
                ToyLog.e("encodeHmacSha256ToHexString failed :" + e);
            }
        } else {
            passwd = NXStringUtil.base64EncodeStr(passwordByteArray, Base64.DEFAULT);
        }

        messageBody.put("passwd", passwd);
        messageBody.put("optional", optionalBody.getSignInRequestOptionalBody());
        // Zeroing runs only after passwd is built, so the plain password bytes do not linger in
        // this array.
        Arrays.fill(passwordByteArray, (byte)0);
        setMessageBody(messageBody);
    }
}

/*
 * Builds a POST to the /playnow/signin/local path for a guest sign-in backed by a locally stored
 * credential. The constructor fills the body with the platform, gid, country, playnow UID and the
 * mac argument as device_id. It then adds an HMAC-SHA256 hash of the credential and sets the
 * response class.
 */
package kr.co.callalin.npaccount.auth.request;

import android.util.ArrayMap;
import android.util.Base64;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyIMSRequest;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXStringUtil;

import kr.co.callalin.npaccount.auth.result.NXPSignInGuestWithLocalCredentialResponse;

public class NXPSignInGuestWithLocalCredentialRequest extends NXToyIMSRequest {
    public NXPSignInGuestWithLocalCredentialRequest(String gId, String country, String mac, String playnowUID, String credential) {
        super.addPathToHttpURL("/playnow/signin/local");

        ArrayMap<String, Object> messageBody = new ArrayMap<>();
        messageBody.put("client_platform", "android");
        messageBody.put("gid", gId);
        messageBody.put("country", country);
        messageBody.put("playnow_uid", playnowUID);
        messageBody.put("device_id", mac);

        // Stays an empty string when the credential is empty or when hashing throws, and the key
        // is still sent with that empty value.
        String localCredentialHash = "";
        if(NXStringUtil.isNotEmpty(credential)) {
            try {
                byte[] hashed = NXCrypto.encodeHmacSha256("YOUR_PLAYNOW_HMAC_KEY", credential);
                // The 32-byte HMAC-SHA256 digest becomes 44 Base64 characters, and NO_WRAP keeps
                // any line break out of the value.
                localCredentialHash = Base64.encodeToString(hashed, Base64.NO_WRAP);
            } catch (Exception e) {
                ToyLog.e("Catch exception. message is " + e.getMessage());
                e.printStackTrace();
            }
        }

        messageBody.put("local_credential_hash", localCredentialHash);

        super.setMessageBody(messageBody);
        super.setMethod(NXToyRequestMethod.POST);
        super.setResultClass(NXPSignInGuestWithLocalCredentialResponse.class);
    }
}

package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Changes the password of an Arena account (email) from the old to the new one.
 */
public class NXPSendResetPasswordForSUserRequest extends NXToyBoltRequest {
    public NXPSendResetPasswordForSUserRequest(String email, char[] oldPassword, char[] newPassword, String language) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/arena/changePassword.nx");
        HashMap<String, Object> messageBody = new HashMap<>();
        messageBody.put("email", email);
        // Only the SHA-512 digests of the passwords enter the body; the arrays are copied first.
        messageBody.put("passwd", sha512(oldPassword));
        messageBody.put("newPasswd", sha512(newPassword));
        messageBody.put("language", language);
        super.setMessageBody(messageBody);
        super.setResultClass(NXToyResult.class);
    }

    private static String sha512(char[] password) {
        return NXCrypto.sha512(NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length)));
    }
}

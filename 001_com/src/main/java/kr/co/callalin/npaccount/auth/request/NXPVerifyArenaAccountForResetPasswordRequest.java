/*
 * Builds the POST to /sdk/arena/verifyResetPassword.nx with the session's auth credential and
 * COMMON crypto both ways, parsed as NXPVerifyArenaAccountForResetPasswordResult.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXPVerifyArenaAccountForResetPasswordResult;

public class NXPVerifyArenaAccountForResetPasswordRequest extends NXToyBoltRequest {
    public NXPVerifyArenaAccountForResetPasswordRequest(String language, String newPassword,
                                                        char[] verificationCode, String userNumber) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/arena/verifyResetPassword.nx");
        // The body maps by position: the language argument is sent as verificationCode,
        // newPassword as email, and userNumber, further down, as language.
        HashMap<String, Object> messageBody = MapsKt.<String, Object>hashMapOf(TuplesKt.to("verificationCode", language), TuplesKt.to("email", newPassword));
        // The verificationCode chars are copied, turned into bytes and sent as a SHA-512 value
        // under passwd; a null array fails here on .length.
        String password = NXCrypto.sha512(NXByteUtil.charArrayToBytes(Arrays.copyOf(verificationCode, verificationCode.length)));
        messageBody.put("passwd", password);
        messageBody.put("language", userNumber);

        super.setMessageBody(messageBody);
        super.setResultClass(NXPVerifyArenaAccountForResetPasswordResult.class);
    }
}

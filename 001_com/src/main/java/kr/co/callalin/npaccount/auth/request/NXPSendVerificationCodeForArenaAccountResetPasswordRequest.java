package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

/**
 * Asks for the email code that a password reset of an Arena account needs.
 */
public class NXPSendVerificationCodeForArenaAccountResetPasswordRequest extends NXToyBoltRequest {
    public NXPSendVerificationCodeForArenaAccountResetPasswordRequest(String email, String language) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/arena/sendResetPasswordCode.nx");
        HashMap<String, Object> messageBody = new HashMap<>();
        messageBody.put("email", email);
        messageBody.put("language", language);
        super.setMessageBody(messageBody);
        super.setResultClass(NXToyResult.class);
    }
}

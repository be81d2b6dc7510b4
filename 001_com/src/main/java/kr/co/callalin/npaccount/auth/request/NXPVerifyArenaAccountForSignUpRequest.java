/*
 * Builds the POST to /sdk/arena/verifySignUp.nx with the session's auth credential and COMMON
 * crypto both ways, parsed as NXPVerifyArenaAccountForSignUpResult.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXPVerifyArenaAccountForSignUpResult;

public class NXPVerifyArenaAccountForSignUpRequest extends NXToyBoltRequest {
    public NXPVerifyArenaAccountForSignUpRequest(String language, String userNumber) {
        // The credential is taken from NXToySessionManager when this object is built, not when it
        // is sent.
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/arena/verifySignUp.nx");
        // The body holds only two keys: the language argument goes out as verificationCode and
        // userNumber as email, with no password field.
        HashMap<String, Object> messageBody = MapsKt.<String, Object>hashMapOf(TuplesKt.to("verificationCode", language), TuplesKt.to("email", userNumber));

        super.setMessageBody(messageBody);
        super.setResultClass(NXPVerifyArenaAccountForSignUpResult.class);
    }
}

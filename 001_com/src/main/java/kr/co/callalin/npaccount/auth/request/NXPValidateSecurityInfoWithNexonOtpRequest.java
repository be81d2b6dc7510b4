/*
 * Builds the POST to /sdk/validateSecurityInfoWithNexonOTP.nx with the session's current auth
 * credential and COMMON crypto, parsed as NXPValidateNexonOtpSecurityInfoResult. The two
 * constructors share the path and result class and differ only in the body keys they fill.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXPValidateNexonOtpSecurityInfoResult;

public class NXPValidateSecurityInfoWithNexonOtpRequest extends NXToyBoltRequest {
    /**
     * Chosen when the caller holds a numeric member serial: sends memberSN, the category as
     * authIdentifier and the token as completeToken.
     */
    public NXPValidateSecurityInfoWithNexonOtpRequest(long memberSN, String category, String verificationToken) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/validateSecurityInfoWithNexonOTP.nx");
        HashMap<String, Object> messageBody = new HashMap<>();
        messageBody.put("memberSN", memberSN);
        messageBody.put("authIdentifier", category);
        messageBody.put("completeToken", verificationToken);
        super.setMessageBody(messageBody);
        setResultClass(NXPValidateNexonOtpSecurityInfoResult.class);
    }

    /**
     * Chosen for a String user number: sends it as platformUserId and the category as
     * deviceIdentifier instead, with the same completeToken key.
     */
    public NXPValidateSecurityInfoWithNexonOtpRequest(String userNumber, String category, String verificationToken) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/validateSecurityInfoWithNexonOTP.nx");
        HashMap<String, Object> messageBody = MapsKt.<String, Object>hashMapOf(TuplesKt.to("platformUserId", userNumber), TuplesKt.to("deviceIdentifier", category));
        messageBody.put("completeToken", verificationToken);
        super.setMessageBody(messageBody);
        setResultClass(NXPValidateNexonOtpSecurityInfoResult.class);
    }
}

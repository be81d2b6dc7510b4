/*
 * Builds the POST to /sdk/deletePhoneNumberPolicy.nx with the session's current auth credential
 * and NPSN crypto both ways, parsed as NXToyPhoneNumberPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;

public class NXToyDeletePhoneNumberPolicyRequest extends NXToyBoltRequest {
    public NXToyDeletePhoneNumberPolicyRequest(String phoneNumber) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/deletePhoneNumberPolicy.nx");

        // The body has a single phoneNumber key holding the value as passed; no format check is
        // made here and a null value is not filtered out.
        HashMap<String, Object> messageBody = MapsKt.<String, Object>hashMapOf(TuplesKt.to("phoneNumber", phoneNumber));
        super.setMessageBody(messageBody);

        super.setResultClass(NXToyPhoneNumberPolicyResult.class);
    }
}

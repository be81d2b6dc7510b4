/*
 * Builds the POST to /sdk/deleteEmailPolicy.nx with the session's current auth credential and NPSN
 * crypto both ways, parsed as NXToyEmailPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;

public class NXToyDeleteEmailPolicyRequest extends NXToyBoltRequest {
    public NXToyDeleteEmailPolicyRequest(String emailAddress) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/deleteEmailPolicy.nx");

        // The body has a single email key holding the address as passed; no format check is made
        // here and a null value is not filtered out.
        HashMap<String, Object> messageBody = MapsKt.<String, Object>hashMapOf(TuplesKt.to("email", emailAddress));
        super.setMessageBody(messageBody);

        super.setResultClass(NXToyEmailPolicyResult.class);
    }
}

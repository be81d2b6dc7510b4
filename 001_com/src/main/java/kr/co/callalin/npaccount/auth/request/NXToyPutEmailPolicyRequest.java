/*
 * Builds the NPSN-encrypted POST to /sdk/putEmailPolicy.nx, which sends a single email field and
 * parses the result as NXToyEmailPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;

public class NXToyPutEmailPolicyRequest extends NXToyBoltRequest {
    public NXToyPutEmailPolicyRequest(String email) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/putEmailPolicy.nx");
        // The email is sent as passed; no format check is made here, unlike the isValidEmail test
        // in the login requests.
        setMessageBody(MapsKt.<String, Object>hashMapOf(TuplesKt.to("email", email)));
        setResultClass(NXToyEmailPolicyResult.class);
    }
}

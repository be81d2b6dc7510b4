package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;

/**
 * Asks whether the signed-in user receives email (email policy state), with NPSN crypto both ways.
 */
public class NXToyGetEmailPolicyRequest extends NXToyBoltRequest {
    public NXToyGetEmailPolicyRequest() {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getEmailPolicy.nx");
        setResultClass(NXToyEmailPolicyResult.class);
    }
}

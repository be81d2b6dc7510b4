package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;

/**
 * Asks whether the signed-in user receives ad text messages (phone number policy state), with
 * NPSN crypto both ways.
 */
public class NXToyGetPhoneNumberPolicyRequest extends NXToyBoltRequest {
    public NXToyGetPhoneNumberPolicyRequest() {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getPhoneNumberPolicy.nx");
        setResultClass(NXToyPhoneNumberPolicyResult.class);
    }
}

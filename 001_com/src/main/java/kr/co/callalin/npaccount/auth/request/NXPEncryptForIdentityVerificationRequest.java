package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXPEncryptForIdentityVerificationResponse;

/**
 * Issues a web token and state for the identity verification page of the signed-in user.
 */
public class NXPEncryptForIdentityVerificationRequest extends NXToyBoltRequest {
    public NXPEncryptForIdentityVerificationRequest() {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/encryptForIdentityVerification.nx");

        HashMap<String, Object> bodyArguments = new HashMap<>();
        setMessageBody(bodyArguments);
        setResultClass(NXPEncryptForIdentityVerificationResponse.class);
    }
}

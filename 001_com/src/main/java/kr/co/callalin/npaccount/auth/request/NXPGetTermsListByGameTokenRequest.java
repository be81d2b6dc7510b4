package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXPTermsListByGameTokenResult;

/**
 * Gets the terms of the user the credential belongs to, with the user's agreements.
 */
public class NXPGetTermsListByGameTokenRequest extends NXToyBoltRequest {
    public NXPGetTermsListByGameTokenRequest(NXPAuthRequestCredential credential) {
        super(credential, NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getTermsListByGameToken.nx");

        HashMap<String, Object> bodyArguments = new HashMap<>();
        setMessageBody(bodyArguments);
        setResultClass(NXPTermsListByGameTokenResult.class);
    }
}

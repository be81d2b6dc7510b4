package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXPToyDeleteAccountResult;

/**
 * Deletes the signed-in user's account on the server.
 */
public class NXPDeleteAccountRequest extends NXToyBoltRequest {
    public NXPDeleteAccountRequest() {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/deleteAccount.nx");

        HashMap<String, Object> bodyArguments = new HashMap<>();
        setMessageBody(bodyArguments);
        setResultClass(NXPToyDeleteAccountResult.class);
    }
}

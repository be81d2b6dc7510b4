package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Deletes the signed-in user's sign-in history.
 */
public class NXPDeleteLoginHistoryRequest extends NXToyBoltRequest {
    public NXPDeleteLoginHistoryRequest() {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/deleteLoginHistory.nx");

        HashMap<String, Object> bodyArguments = new HashMap<>();
        setMessageBody(bodyArguments);
        setResultClass(NXToyResult.class);
    }
}

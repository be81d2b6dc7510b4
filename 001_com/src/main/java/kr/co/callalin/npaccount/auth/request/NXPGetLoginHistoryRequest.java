package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXPToyLoginHistoryResult;

/**
 * Gets the signed-in user's sign-in history.
 */
public class NXPGetLoginHistoryRequest extends NXToyBoltRequest {
    public NXPGetLoginHistoryRequest() {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getLoginHistory.nx");

        HashMap<String, Object> bodyArguments = new HashMap<>();
        setMessageBody(bodyArguments);
        setResultClass(NXPToyLoginHistoryResult.class);
    }
}

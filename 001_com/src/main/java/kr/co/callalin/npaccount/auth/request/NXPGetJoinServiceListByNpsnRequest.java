package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXPGetJoinServiceListByNpsnResult;

/**
 * Gets the games the signed-in user has joined with the given login type.
 */
public class NXPGetJoinServiceListByNpsnRequest extends NXToyBoltRequest {
    public NXPGetJoinServiceListByNpsnRequest(int loginType) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getJoinServiceListByNpsn.nx");

        HashMap<String, Object> bodyArguments = new HashMap<>();
        bodyArguments.put("memType", loginType);
        setMessageBody(bodyArguments);
        setResultClass(NXPGetJoinServiceListByNpsnResult.class);
    }
}

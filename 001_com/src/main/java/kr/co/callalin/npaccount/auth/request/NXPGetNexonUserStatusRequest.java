package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

/**
 * Looks up whether the signed-in Nexon member still exists (after the deletion page closed).
 */
public class NXPGetNexonUserStatusRequest extends NXToyBoltRequest {
    public NXPGetNexonUserStatusRequest(int loginType) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getNexonUserStatus.nx");
        HashMap<String, Object> messageBody = new HashMap<>();
        messageBody.put("loginType", loginType);
        super.setMessageBody(messageBody);
        super.setResultClass(NXToyResult.class);
    }
}

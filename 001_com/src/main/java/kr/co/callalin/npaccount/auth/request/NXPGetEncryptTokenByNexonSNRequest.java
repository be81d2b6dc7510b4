package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

/**
 * Fetches an encrypted token for the signed-in Nexon member, for the account deletion page.
 */
public class NXPGetEncryptTokenByNexonSNRequest extends NXToyBoltRequest {
    public NXPGetEncryptTokenByNexonSNRequest() {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getEncryptTokenByNexonSN.nx");
        HashMap<String, Object> messageBody = new HashMap<>();

        super.setMessageBody(messageBody);
        super.setResultClass(kr.co.callalin.npaccount.auth.result.NXPGetEncryptTokenByNexonSNResult.class);
    }
}

package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

/**
 * Asks the platform server to verify the token of a passed human verification (Turnstile),
 * under the same cfToken key a sign-in sends it with.
 */
public class NXPVerifyTurnstileRequest extends NXToyBoltRequest {
    public NXPVerifyTurnstileRequest(String cfToken) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/verifyTurnstile.nx");

        HashMap<String, Object> bodyArguments = new HashMap<>();
        bodyArguments.put("cfToken", cfToken);
        setMessageBody(bodyArguments);
        setResultClass(NXToyResult.class);
    }
}

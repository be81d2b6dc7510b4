package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;

/**
 * Sends a membership user without protection the email that lets the user set a new password,
 * in the given locale.
 */
public class NXPSendEmailForUnprotectNUserRequest extends NXToyBoltRequest {
    public NXPSendEmailForUnprotectNUserRequest(String email, String locale) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/sendEmailForUnprotectNUser.nx");

        HashMap<String, Object> bodyArguments = new HashMap<>();
        bodyArguments.put("email", email);
        bodyArguments.put("locale", locale);
        setMessageBody(bodyArguments);
        setResultClass(NXToyResult.class);
    }
}

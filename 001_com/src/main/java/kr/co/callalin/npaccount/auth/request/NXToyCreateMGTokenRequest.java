package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult;

/**
 * Creates a backup code (migration token) for the signed-in guest, to restore the guest on another device.
 */
public class NXToyCreateMGTokenRequest extends NXToyBoltRequest {
    public NXToyCreateMGTokenRequest() {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/createMGToken.nx");

        HashMap<String, Object> bodyArguments = new HashMap<>();
        setMessageBody(bodyArguments);
        setResultClass(NXToyCreateMGTokenResult.class);
    }
}

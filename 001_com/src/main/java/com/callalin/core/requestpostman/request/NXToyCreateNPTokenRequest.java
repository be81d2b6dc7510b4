/*
 * POST request to the Bolt server's createNPToken path, using NPSN for both encryption and
 * decryption and parsing the reply as NXToyCreateTokenResult.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.result.NXToyCreateTokenResult;
import com.callalin.core.session.NXToySessionManager;

public class NXToyCreateNPTokenRequest extends NXToyBoltRequest {
    /**
     * Uses the session's current credential; the other constructor lets a caller supply one, as
     * token refresh does.
     */
    public NXToyCreateNPTokenRequest() {
        this(NXToySessionManager.getInstance().getAuthRequestCredential());
    }

    public NXToyCreateNPTokenRequest(NXPAuthRequestCredential credential) {
        super(credential, NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/createNPToken.nx");
        super.setResultClass(NXToyCreateTokenResult.class);
    }
}

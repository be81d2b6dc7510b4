/*
 * Builds the COMMON-encrypted POST to /sdk/getUserSecurityInfo.nx, with the result parsed as
 * NXToyGetUserSecurityInfoResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.request.model.UserSecurityInfoOptionalBodyInterface;
import kr.co.callalin.npaccount.auth.result.NXToyGetUserSecurityInfoResult;

public class NXToyGetUserSecurityInfoRequest extends NXToyBoltRequest {
    public NXToyGetUserSecurityInfoRequest(UserSecurityInfoOptionalBodyInterface optional) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getUserSecurityInfo.nx");
        // The whole body comes from optional.getUserSecurityInfoBody(), and this class adds no
        // fields of its own; a null optional throws NullPointerException here.
        setMessageBody(optional.getUserSecurityInfoBody());
        setResultClass(NXToyGetUserSecurityInfoResult.class);
    }
}

/*
 * Builds the NPSN-encrypted POST to /sdk/linkMemIDtoNPSN.nx, which sends a member ID with its
 * integer member type and parses the result as NXToyLinkMemIDtoNPSNResult.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyLinkMemIDtoNPSNResult;

public class NXToyLinkMemIDtoNPSNRequest extends NXToyBoltRequest {
    public NXToyLinkMemIDtoNPSNRequest(String memID, int memType) {
        // Uses NPSN crypto in both directions, unlike the COMMON type used by the sign-in and
        // recover-user requests.
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/linkMemIDtoNPSN.nx");

        HashMap<String, Object> bodyArguments = MapsKt.<String, Object>hashMapOf(TuplesKt.to("memID", memID));
        bodyArguments.put("memType", memType);

        setMessageBody(bodyArguments);
        setResultClass(NXToyLinkMemIDtoNPSNResult.class);
    }
}

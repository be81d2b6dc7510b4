/*
 * Builds the COMMON-encrypted POST to /sdk/getNexonSNByTPA.nx, with the result parsed as
 * NXToyNexonSNResult, the same type the NXK login request uses.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;

public class NXToyGetNexonSNByTPARequest extends NXToyBoltRequest {
    public NXToyGetNexonSNByTPARequest(String tpa_token, String tpa_state) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getNexonSNByTPA.nx");

        // Both values go into the body unchecked as tpaToken and tpaState; a null argument is
        // stored as a null map value.
        setMessageBody(MapsKt.<String, Object>hashMapOf(TuplesKt.to("tpaToken", tpa_token), TuplesKt.to("tpaState", tpa_state)));
        setResultClass(NXToyNexonSNResult.class);
    }
}

package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;

/**
 * Asks for the signed-in user's policy settings (phone number, email, funds settlement, ad push,
 * night push, open API), each with its status and linked terms, for the carrier's country.
 */
public class NXToyGetPolicyListRequest extends NXToyBoltRequest {
    public NXToyGetPolicyListRequest(int mcc, int mnc) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getPolicyList.nx");

        setMessageBody(MapsKt.<String, Object>hashMapOf(TuplesKt.to("mcc", mcc), TuplesKt.to("mnc", mnc)));
        setResultClass(NXToyGetPolicyListResult.class);
    }
}

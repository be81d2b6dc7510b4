package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;

/**
 * Sends the funds-settlement birth declaration with the carrier codes, as the Kotlin request of the
 * same path does.
 */
public class NXToyPutFundsSettlementPolicyRequest extends NXToyBoltRequest {
    public NXToyPutFundsSettlementPolicyRequest(int mnc, int mcc, String declaration) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/putFundsSettlementPolicy.nx");

        setMessageBody(MapsKt.<String, Object>hashMapOf(TuplesKt.to("mnc", mnc), TuplesKt.to("mcc", mcc),
                TuplesKt.to("birth", declaration)));
        setResultClass(NXToyFundsSettlementPolicyResult.class);
    }
}

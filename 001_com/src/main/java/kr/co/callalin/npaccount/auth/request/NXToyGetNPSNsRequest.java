package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.NXToyNPSNsResult;

/**
 * Asks which users the SNS member ids (of one SNS type) are linked to.
 */
public class NXToyGetNPSNsRequest extends NXToyBoltRequest {
    public NXToyGetNPSNsRequest(int memType, List<String> memIDs) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getNPSNs.nx");

        HashMap<String, Object> bodyArguments = MapsKt.<String, Object>hashMapOf(TuplesKt.to("memType", memType));
        bodyArguments.put("memIDs", memIDs);

        setMessageBody(bodyArguments);
        setResultClass(NXToyNPSNsResult.class);
    }
}

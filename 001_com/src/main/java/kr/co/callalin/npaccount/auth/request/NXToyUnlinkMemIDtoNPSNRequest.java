package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.NXToyLinkMemIDtoNPSNResult;

/**
 * Removes the link between the user and their member id of one SNS type.
 */
public class NXToyUnlinkMemIDtoNPSNRequest extends NXToyBoltRequest {
    public NXToyUnlinkMemIDtoNPSNRequest(int memType) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/unlinkMemIDtoNPSN.nx");
        setMessageBody(MapsKt.<String, Object>hashMapOf(TuplesKt.to("memType", memType)));
        setResultClass(NXToyLinkMemIDtoNPSNResult.class);
    }
}

package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltV2Request;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.NXPGetExposureLoginHistoryResult;

/**
 * Asks whether the login history is exposed, with the session credential and NPSN crypto in both
 * directions, as its update request does.
 */
public class NXPGetExposureLoginHistoryRequest extends NXToyBoltV2Request {
    public NXPGetExposureLoginHistoryRequest() {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);

        super.setMethod(NXToyRequestMethod.POST);
        super.setResultClass(NXPGetExposureLoginHistoryResult.class);
    }

    @Override
    public String getEndPoint() {
        return "getExposureLoginHistory";
    }
}

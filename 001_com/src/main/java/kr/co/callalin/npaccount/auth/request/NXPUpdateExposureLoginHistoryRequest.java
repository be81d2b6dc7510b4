/*
 * Builds a POST that reports an exposure value for the login history. It uses the session's
 * current auth credential with NPSN crypto both ways and parses a plain NXToyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltV2Request;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

public class NXPUpdateExposureLoginHistoryRequest extends NXToyBoltV2Request {
    public NXPUpdateExposureLoginHistoryRequest(int exposure) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);

        super.setMethod(NXToyRequestMethod.POST);
        HashMap<String, Object> messageBody = new HashMap<>();
        messageBody.put("exposure", exposure);

        super.setMessageBody(messageBody);
        super.setResultClass(NXToyResult.class);
    }

    /**
     * The constructor adds no URL path, so this endpoint name is the only target this class
     * supplies.
     */
    @Override
    public String getEndPoint() {
        return "updateExposureLoginHistory";
    }
}

/*
 * Builds the COMMON-encrypted POST to /sdk/getTermsList.nx, with the result parsed as
 * NXToyTermsListResult.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyTermsListResult;

public class NXToyGetTermsListRequest extends NXToyBoltRequest {
    public NXToyGetTermsListRequest(String method) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getTermsList.nx");

        // method is the caller's value for the body field and is unrelated to the HTTP method,
        // which is always POST.
        HashMap<String, Object> bodyArguments = MapsKt.<String, Object>hashMapOf(TuplesKt.to("method", method));
        // The terms API version is read from shared preferences, the same source the sign-in and
        // recover-user bodies use.
        bodyArguments.put("termsApiVer", NXToyCommonPreferenceController.getInstance().getTermsApiVer());

        setMessageBody(bodyArguments);
        setResultClass(NXToyTermsListResult.class);
    }
}

/*
 * Builds the POST to /sdk/signInWithTicket.nx that exchanges a ticket for a sign-in, parsed as
 * NXPSignInWithTicketResponse. The ticket travels only as the ias-ticket header and never in the
 * body. The body carries a fixed os value of "A", the locale, the device id as uuid, the stored
 * terms API version, the store type as mk and, when present, the app id.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXPSignInWithTicketResponse;

public class NXPSignInWithTicketRequest extends NXToyGWBoltRequest {

    public NXPSignInWithTicketRequest(String ticket, String locale, String deviceId, String appId) {
        addPathToHttpURL("/sdk/signInWithTicket.nx");
        putMessageHeader(MapsKt.<String, String>hashMapOf(TuplesKt.to("ias-ticket", ticket)));
        HashMap<String, Object> messageBody = MapsKt.<String, Object>hashMapOf(TuplesKt.to("os", "A"), TuplesKt.to("locale", locale));
        messageBody.put("uuid", deviceId);

        /**
         * termsApiVer
         * 약관 정보를 수신할 때 사용하는 버전 정보
         */
        NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
        messageBody.put("termsApiVer", preferenceController.getTermsApiVer());
        messageBody.put("mk", NXPApplicationConfigManager.getInstance().getStoreType());
        // appId is left out entirely when it is null or empty rather than sent blank.
        if(NXStringUtil.isNotEmpty(appId)) {
            messageBody.put("appId", appId);
        }
        setMessageBody(messageBody);
        setMethod(NXToyRequestMethod.POST);
        setResultClass(NXPSignInWithTicketResponse.class);
    }
}

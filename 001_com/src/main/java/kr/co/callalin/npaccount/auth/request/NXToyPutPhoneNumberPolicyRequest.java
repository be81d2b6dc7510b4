/*
 * Builds the NPSN-encrypted POST to /sdk/putPhoneNumberPolicy.nx, which sends a single phone
 * number and parses the result as NXToyPhoneNumberPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;

public class NXToyPutPhoneNumberPolicyRequest extends NXToyBoltRequest {
    public NXToyPutPhoneNumberPolicyRequest(String phoneNumber) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/putPhoneNumberPolicy.nx");

        // The number goes into the body exactly as passed, under the key phoneNumber, with no
        // formatting or validation here.
        setMessageBody(MapsKt.<String, Object>hashMapOf(TuplesKt.to("phoneNumber", phoneNumber)));
        setResultClass(NXToyPhoneNumberPolicyResult.class);
    }
}

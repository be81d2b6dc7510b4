/*
 * Builds the NPSN-encrypted POST to /sdk/getUserInfo.nx, with the result parsed as
 * ToyUserInfoResult. It sends the member and session tokens when present, plus the stored
 * advertising ID.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.internal.ToyUserInfoResult;

public class NXToyGetUserInfoRequest extends NXToyBoltRequest {

	public NXToyGetUserInfoRequest(String mem_token, String session_token) {
		super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
		setMethod(NXToyRequestMethod.POST);
		addPathToHttpURL("/sdk/getUserInfo.nx");

		HashMap<String, Object> bodyArguments = new HashMap<String, Object>();
		String adid = NXToyCommonPreferenceController.getInstance().getAdvertisingId();
		// A null or empty advertising ID becomes an empty string, so adid is always in the body.
		if(adid == null || adid.length() == 0){
			adid = "";
		}

		// A null token is left out of the body entirely rather than sent as a null value.
		if(mem_token != null){
			bodyArguments.put("memToken",mem_token);
		}

		if(session_token != null){
			bodyArguments.put("sessionToken", session_token);
		}
		bodyArguments.put("adid",adid);
		setMessageBody(bodyArguments);
		setResultClass(ToyUserInfoResult.class);
	}

}

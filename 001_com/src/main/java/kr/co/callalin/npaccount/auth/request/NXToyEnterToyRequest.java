package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.internal.EnterToyResult;

/**
 * Service enter: the network codes and the terms and policy API versions go in the body; the
 * answer (the service settings) comes back unencrypted.
 */
public class NXToyEnterToyRequest extends NXToyBoltRequest {

	public NXToyEnterToyRequest(int mnc, int mcc) {
		super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.NONE);
		setMethod(NXToyRequestMethod.POST);
		addPathToHttpURL("/sdk/enterToy.nx");

		NXToyCommonPreferenceController preferences = NXToyCommonPreferenceController.getInstance();
		HashMap<String, Object> bodyArguments = new HashMap<String, Object>();
		bodyArguments.put("mcc", mcc);
		bodyArguments.put("mnc", mnc);
		bodyArguments.put("termsApiVer", preferences.getTermsApiVer());
		bodyArguments.put("policyApiVer", preferences.getPolicyApiVer());
		setMessageBody(bodyArguments);
		setResultClass(EnterToyResult.class);
	}
}

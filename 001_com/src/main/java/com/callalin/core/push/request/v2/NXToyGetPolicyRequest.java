/*
 * Builds a GET request for the push policy. It takes the service id and session token from
 * singletons into the query string, and the caller's locale into a header. The response is parsed
 * into NXToyGetPolicyResult.
 */
package com.callalin.core.push.request.v2;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.push.result.v2.NXToyGetPolicyResult;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyPushRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

@Deprecated
public class NXToyGetPolicyRequest extends NXToyPushRequest {
	public NXToyGetPolicyRequest(String locale) {
        super.setMethod(NXToyRequestMethod.GET);
		// The service id and token are read once, in the constructor, so the URL keeps the token
		// current at construction; getSession() returning null would throw here.
		super.addPathToHttpURL("/sdk/push/policy?svcID="+NXPApplicationConfigManager.getInstance().getServiceId()+"&npToken="+ NXToySessionManager.getInstance().getSession().getNptoken());
        HashMap<String, String> headers = new HashMap<String, String>();
        // The locale goes into the header map as given, including null.
        headers.put("locale", locale);
        putMessageHeader(headers);
        super.setResultClass(NXToyGetPolicyResult.class);
	}
}

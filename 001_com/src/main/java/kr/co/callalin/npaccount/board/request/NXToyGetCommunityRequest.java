/*
 * Builds a GET request for a client's community list filtered by countryCode, with an optional
 * moveId. The response is parsed as NXToyGetCommunityResult.
 */
package kr.co.callalin.npaccount.board.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyCommunityRequest;

import kr.co.callalin.npaccount.board.result.NXToyGetCommunityResult;

@Deprecated
public class NXToyGetCommunityRequest extends NXToyCommunityRequest {

	public NXToyGetCommunityRequest(String clientId, String countryCode, long lastThreadId) {
		super.setMethod(NXToyRequestMethod.GET);
		super.addPathToHttpURL("/api/v1/community?clientId=" + clientId + "&countryCode=" + countryCode);
		// With lastThreadId 0 the query ends after countryCode; with 7 it gains "&moveId=7".
		if (lastThreadId > 0) {
			super.addPathToHttpURL("&moveId=${moveId}".replace("${moveId}", String.valueOf(lastThreadId)));
		}
		
		super.setResultClass(NXToyGetCommunityResult.class);
	}
}

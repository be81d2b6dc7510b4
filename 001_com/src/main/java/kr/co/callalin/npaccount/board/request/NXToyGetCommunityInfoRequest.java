/*
 * Builds a GET request for the community info of one board or thread, keyed by value and
 * countryCode, with an optional moveId. The response is parsed as NXToyGetCommunityResult.
 */
package kr.co.callalin.npaccount.board.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyCommunityRequest;

import kr.co.callalin.npaccount.board.result.NXToyGetCommunityResult;

@Deprecated
public class NXToyGetCommunityInfoRequest extends NXToyCommunityRequest {

    public final static String COMMUNITY_API_PATH = "/api/v1/";

    public NXToyGetCommunityInfoRequest(String type, String value, String countryCode, long lastThreadId) {
        super.setMethod(NXToyRequestMethod.GET);
        // Only the exact, case-sensitive type "board" picks the board path; any other type picks
        // the thread path, and a null type throws.
        super.addPathToHttpURL(COMMUNITY_API_PATH
                + (type.equals("board") ? "board/" : "thread/")
                + value + "/communityInfo?"
                + "countryCode=" + countryCode);

        // A lastThreadId of zero or less leaves moveId out; 42 appends "&moveId=42".
        if (lastThreadId > 0) {
            super.addPathToHttpURL("&moveId=${moveId}".replace("${moveId}", String.valueOf(lastThreadId)));
        }
        super.setResultClass(NXToyGetCommunityResult.class);
    }
}

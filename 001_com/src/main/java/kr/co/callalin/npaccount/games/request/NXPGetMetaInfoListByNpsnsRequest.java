/*
 * Builds the POST request that fetches meta info for several npsn values at once through
 * getMetaInfoListByNpsns.
 */
package kr.co.callalin.npaccount.games.request;

import java.util.HashMap;
import java.util.List;

import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoListResult;

public class NXPGetMetaInfoListByNpsnsRequest extends NXPToyGamesRequest {

    public NXPGetMetaInfoListByNpsnsRequest(List<String> npsnList) {
        super();

        HashMap<String, Object> bodyMap = new HashMap<>();
        // The list goes into the body as given, under the plural key "npsns".
        bodyMap.put("npsns", npsnList);
        setMessageBody(bodyMap);

        setResultClass(NXPGameMetaInfoListResult.class);
    }

    @Override
    public String getEndPoint() {
        return "getMetaInfoListByNpsns";
    }

}

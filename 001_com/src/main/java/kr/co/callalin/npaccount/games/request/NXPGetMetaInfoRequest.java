/*
 * Builds the POST request that reads one character's meta info, named by npsn, world and character
 * IDs, from the getMetaInfo endpoint.
 */
package kr.co.callalin.npaccount.games.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoResult;

public class NXPGetMetaInfoRequest extends NXPToyGamesRequest {

    public NXPGetMetaInfoRequest(String npsn,
                                 String worldId,
                                 String characterId) {
        super();

        // The body holds exactly these three keys, with no meta entry as the create request may
        // have.
        HashMap<String, Object> bodyMap = MapsKt.<String, Object>hashMapOf(TuplesKt.to("npsn", npsn), TuplesKt.to("worldId", worldId));
        bodyMap.put("characterId", characterId);
        setMessageBody(bodyMap);

        setResultClass(NXPGameMetaInfoResult.class);
    }

    @Override
    public String getEndPoint() {
        return "getMetaInfo";
    }

}

/*
 * Builds the POST request that deletes one character's meta info, named by npsn, world and
 * character IDs, through the deleteMetaInfo endpoint.
 */
package kr.co.callalin.npaccount.games.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;

public class NXPDeleteMetaInfoRequest extends NXPToyGamesRequest {

    public NXPDeleteMetaInfoRequest(String npsn,
                                    String worldId,
                                    String characterId) {
        super();

        HashMap<String, Object> bodyMap = MapsKt.<String, Object>hashMapOf(TuplesKt.to("npsn", npsn), TuplesKt.to("worldId", worldId));
        bodyMap.put("characterId", characterId);
        setMessageBody(bodyMap);

        // The reply is parsed into the plain NXToyResult, not a meta info result type.
        setResultClass(NXToyResult.class);
    }

    @Override
    public String getEndPoint() {
        return "deleteMetaInfo";
    }

}

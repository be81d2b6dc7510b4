/*
 * Builds the POST request that stores a character's meta info, keyed by npsn, world and character,
 * through the games createMetaInfo endpoint, and reads the reply as NXPGameMetaInfoResult.
 */
package kr.co.callalin.npaccount.games.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoResult;

public class NXPCreateMetaInfoRequest extends NXPToyGamesRequest {

    public NXPCreateMetaInfoRequest(String npsn,
                                    String worldId,
                                    String characterId,
                                    Map<String, String> meta) {
        super();

        HashMap<String, Object> bodyMap = MapsKt.<String, Object>hashMapOf(TuplesKt.to("npsn", npsn), TuplesKt.to("worldId", worldId));
        bodyMap.put("characterId", characterId);
        // A null meta map leaves the "meta" key out of the body instead of storing a null value.
        if (meta != null) {
            bodyMap.put("meta", meta);
        }
        setMessageBody(bodyMap);

        setResultClass(NXPGameMetaInfoResult.class);
    }

    @Override
    public String getEndPoint() {
        return "createMetaInfo";
    }

}

package kr.co.callalin.npaccount.games.request;

import dispatch.AuthListenerDispatcher;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;

/**
 * Posts npsn, worldId and characterId to deleteMetaInfo. The reply is read only as a base
 * NXToyResult.
 */
public class NXPDeleteMetaInfoRequest extends NXPToyGamesRequest {

    public NXPDeleteMetaInfoRequest(String npsn,
                                    String worldId,
                                    String characterId) {
        super();

        HashMap<String, Object> bodyMap = AuthListenerDispatcher.of("npsn", npsn, "worldId", worldId);
        bodyMap.put("characterId", characterId);
        setMessageBody(bodyMap);

        setResultClass(NXToyResult.class);
    }

    @Override
    public String getEndPoint() {
        return "deleteMetaInfo";
    }

}

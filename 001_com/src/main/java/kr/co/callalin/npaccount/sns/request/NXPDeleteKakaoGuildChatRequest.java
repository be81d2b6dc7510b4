/*
 * Builds a POST request for /sdk/deleteKakaoGuildChat.nx that carries a player id, a guild id and
 * an optional world id. It uses the session's auth credential and reads the reply into
 * NXPDeleteKakaoGuildChatResult.
 */
package kr.co.callalin.npaccount.sns.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;

import kr.co.callalin.npaccount.sns.result.NXPDeleteKakaoGuildChatResult;

public class NXPDeleteKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPDeleteKakaoGuildChatRequest(String playerId, String gameGuildId, String gameWorldId) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/deleteKakaoGuildChat.nx");
        // playerId and gameGuildId are put unconditionally, even when null or empty. gameWorldId
        // is added only when NXStringUtil.isNotEmpty passes it, so a rejected world id leaves the
        // key out entirely.
        HashMap<String, Object> map = MapsKt.<String, Object>hashMapOf(TuplesKt.to("playerId", playerId), TuplesKt.to("gameGuildId", gameGuildId));
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            map.put("gameWorldId", gameWorldId);
        }

        setMessageBody(map);
        setResultClass(NXPDeleteKakaoGuildChatResult.class);
    }
}

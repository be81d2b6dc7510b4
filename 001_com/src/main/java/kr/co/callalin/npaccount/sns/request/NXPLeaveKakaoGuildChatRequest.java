/*
 * Builds a POST request for /sdk/leaveKakaoGuildChat.nx in which a player leaves a guild chat. It
 * uses the session's auth credential and reads the reply into NXPLeaveKakaoGuildChatResult.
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

import kr.co.callalin.npaccount.sns.result.NXPLeaveKakaoGuildChatResult;

public class NXPLeaveKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPLeaveKakaoGuildChatRequest(String playerId, String gameGuildId, String gameWorldId) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/leaveKakaoGuildChat.nx");

        // The player id and guild id are always present in the body, even when null.
        HashMap<String, Object> map = MapsKt.<String, Object>hashMapOf(TuplesKt.to("playerId", playerId), TuplesKt.to("gameGuildId", gameGuildId));

        // The world id is optional: it is added only if NXStringUtil.isNotEmpty passes it, so
        // callers without a world can pass an empty value.
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            map.put("gameWorldId", gameWorldId);
        }
        setMessageBody(map);
        setResultClass(NXPLeaveKakaoGuildChatResult.class);
    }
}

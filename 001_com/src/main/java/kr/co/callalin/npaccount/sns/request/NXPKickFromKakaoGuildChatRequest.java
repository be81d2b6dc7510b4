/*
 * Builds a POST request for /sdk/kickFromKakaoGuildChat.nx on behalf of one player to remove
 * another from a guild chat. It uses the session's auth credential and an optional world id.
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

import kr.co.callalin.npaccount.sns.result.NXPRemoveKakaoGuildChatUserResult;

public class NXPKickFromKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPKickFromKakaoGuildChatRequest(String kickerPlayerId, String playerId, String gameGuildId, String gameWorldId) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/kickFromKakaoGuildChat.nx");
        // The roles change names on the wire: kickerPlayerId is sent as playerId, and the playerId
        // argument is sent as kickNpsn. For example, arguments ("A", "B", "G", "W") yield
        // {playerId=A, gameGuildId=G, kickNpsn=B, gameWorldId=W}.
        HashMap<String, Object> map = MapsKt.<String, Object>hashMapOf(TuplesKt.to("playerId", kickerPlayerId), TuplesKt.to("gameGuildId", gameGuildId));
        map.put("kickNpsn", playerId);
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            map.put("gameWorldId", gameWorldId);
        }
        setMessageBody(map);
        // The reply is parsed as NXPRemoveKakaoGuildChatUserResult, so callers handle that type.
        setResultClass(NXPRemoveKakaoGuildChatUserResult.class);
    }
}

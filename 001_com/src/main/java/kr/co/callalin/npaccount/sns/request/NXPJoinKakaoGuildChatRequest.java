/*
 * Builds a POST request for /sdk/joinKakaoGuildChat.nx that adds a player to a guild's chat. It
 * carries the player's id, nickname and optional profile image, with the session's auth
 * credential. The reply is read into NXPJoinKakaoGuildChatResult.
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

import kr.co.callalin.npaccount.sns.result.NXPJoinKakaoGuildChatResult;

public class NXPJoinKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPJoinKakaoGuildChatRequest(String joinChatPlayerId, String gameGuildId, String joinChatPlayerNickName, String gameWorldId, String joinChatPlayerGameProfileImageUrl) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/joinKakaoGuildChat.nx");

        // The joining player id, the guild id and the nickname are always put, so null values
        // still appear under their keys.
        HashMap<String, Object> map = MapsKt.<String, Object>hashMapOf(TuplesKt.to("joinChatPlayerId", joinChatPlayerId), TuplesKt.to("gameGuildId", gameGuildId));
        map.put("joinChatPlayerNickName", joinChatPlayerNickName);

        // The world id and profile image are sent only when NXStringUtil.isNotEmpty passes them.
        // The image URL is sent under joinChatPlayerGameProfileImg, not under the parameter's own
        // name.
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            map.put("gameWorldId", gameWorldId);
        }

        if (NXStringUtil.isNotEmpty(joinChatPlayerGameProfileImageUrl)) {
            map.put("joinChatPlayerGameProfileImg", joinChatPlayerGameProfileImageUrl);
        }
        setMessageBody(map);
        setResultClass(NXPJoinKakaoGuildChatResult.class);
    }
}

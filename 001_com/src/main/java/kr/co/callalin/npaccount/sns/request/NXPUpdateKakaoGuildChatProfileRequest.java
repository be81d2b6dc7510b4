/*
 * Builds a POST request for /sdk/updateKakaoGuildChatProfile.nx that changes a player's nickname
 * and optional profile image within a guild chat. It uses the session's auth credential and reads
 * the reply into NXPUpdateKakaoGuildChatProfileResult.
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

import kr.co.callalin.npaccount.sns.result.NXPUpdateKakaoGuildChatProfileResult;

public class NXPUpdateKakaoGuildChatProfileRequest extends NXToyBoltRequest {
    public NXPUpdateKakaoGuildChatProfileRequest(String playerId, String gameGuildId, String playerNickName, String gameWorldId, String playerGameProfileImageUrl) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/updateKakaoGuildChatProfile.nx");

        // The player id, guild id and nickname are always put, so each update request carries a
        // nickname key even if its value is null.
        HashMap<String, Object> map = MapsKt.<String, Object>hashMapOf(TuplesKt.to("playerId", playerId), TuplesKt.to("gameGuildId", gameGuildId));
        map.put("playerNickName", playerNickName);

        // The world id and profile image are optional and are added only when
        // NXStringUtil.isNotEmpty passes them. The image URL goes out as playerGameProfileImg.
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            map.put("gameWorldId", gameWorldId);
        }

        if (NXStringUtil.isNotEmpty(playerGameProfileImageUrl)) {
            map.put("playerGameProfileImg", playerGameProfileImageUrl);
        }

        setMessageBody(map);
        setResultClass(NXPUpdateKakaoGuildChatProfileResult.class);
    }
}

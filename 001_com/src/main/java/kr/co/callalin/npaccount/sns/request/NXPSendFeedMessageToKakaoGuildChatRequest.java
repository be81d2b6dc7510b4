/*
 * Builds a POST request for /sdk/sendFeedMessageToKakaoGuildChat.nx that posts a text message to a
 * guild chat. It carries the writer's id, an optional icon and an optional world id, with the
 * session's auth credential. The reply is read into NXPSendKakaoGuildChatFeedMessageResult.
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

import kr.co.callalin.npaccount.sns.result.NXPSendKakaoGuildChatFeedMessageResult;

public class NXPSendFeedMessageToKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPSendFeedMessageToKakaoGuildChatRequest(String writerPlayerId, String gameGuildId, String message, String iconImageUrl, String gameWorldId) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/sendFeedMessageToKakaoGuildChat.nx");
        // The writer's id goes out under the key playerId. The message text is put with no check,
        // so a null or empty message is still sent.
        HashMap<String, Object> map = MapsKt.<String, Object>hashMapOf(TuplesKt.to("playerId", writerPlayerId), TuplesKt.to("gameGuildId", gameGuildId));
        map.put("message", message);
        // The icon URL is sent as iconImage, and like the world id it is included only when
        // NXStringUtil.isNotEmpty passes it.
        if (NXStringUtil.isNotEmpty(iconImageUrl)) {
            map.put("iconImage", iconImageUrl);
        }
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            map.put("gameWorldId", gameWorldId);
        }
        setMessageBody(map);
        setResultClass(NXPSendKakaoGuildChatFeedMessageResult.class);
    }
}

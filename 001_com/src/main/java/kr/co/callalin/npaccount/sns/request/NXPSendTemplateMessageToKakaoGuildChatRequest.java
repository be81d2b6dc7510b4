/*
 * Builds a POST request for /sdk/sendTemplateMessageToKakaoGuildChat.nx that posts a templated
 * message to a guild chat. It carries a template id and an optional map of template arguments. It
 * uses the session's auth credential and reads the reply into
 * NXPSendKakaoGuildChatTemplateMessageResult.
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
import java.util.Map;

import kr.co.callalin.npaccount.sns.result.NXPSendKakaoGuildChatTemplateMessageResult;

public class NXPSendTemplateMessageToKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPSendTemplateMessageToKakaoGuildChatRequest(String writePlayerId, String gameGuildId, String templateId, Map<String, String> templateArgs, String gameWorldId) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/sendTemplateMessageToKakaoGuildChat.nx");
        // The writer is sent as playerId, and the template id is put unconditionally.
        HashMap<String, Object> map = MapsKt.<String, Object>hashMapOf(TuplesKt.to("playerId", writePlayerId), TuplesKt.to("gameGuildId", gameGuildId));
        map.put("templateId", templateId);
        // Template arguments are checked only for null, not for emptiness, so an empty map is
        // still sent. The map is stored by reference, so later changes by the caller before
        // serialization would show in the body.
        if (templateArgs != null) {
            map.put("templateArgs", templateArgs);
        }
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            map.put("gameWorldId", gameWorldId);
        }

        setMessageBody(map);
        setResultClass(NXPSendKakaoGuildChatTemplateMessageResult.class);
    }
}

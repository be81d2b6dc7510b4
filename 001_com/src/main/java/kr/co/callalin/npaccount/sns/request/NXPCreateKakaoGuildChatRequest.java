/*
 * Builds a POST request for /sdk/createKakaoGuildChat.nx. The constructor takes the auth
 * credential from the session manager and fills a key/value body from its eight string arguments.
 * It names NXPCreateKakaoGuildChatResult as the class the reply is read into. The constructor
 * sends nothing; the caller gets a configured request object.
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

import kr.co.callalin.npaccount.sns.result.NXPCreateKakaoGuildChatResult;

public class NXPCreateKakaoGuildChatRequest extends NXToyBoltRequest {
    public NXPCreateKakaoGuildChatRequest(String gameGuildId, String gameGuildName, String createdChatPlayerId, String createdChatPlayerCharacterNickName, String gameWorldId, String gameGuildImageUrl, String gameGuildDescription, String createdChatPlayerGameProfileImageUrl) {
        // The credential is read when the object is built, so the request carries whatever
        // credential the session held at that moment. NPSN is passed for both crypto type
        // arguments.
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/createKakaoGuildChat.nx");

        // The body starts with the guild id and name. The creator's id and nickname are then put
        // with no check, so null or empty values are still sent under their keys.
        HashMap<String, Object> map = MapsKt.<String, Object>hashMapOf(TuplesKt.to("gameGuildId", gameGuildId), TuplesKt.to("gameGuildName", gameGuildName));

        map.put("createdChatPlayerId", createdChatPlayerId);
        map.put("createdChatPlayerCharacterNickName", createdChatPlayerCharacterNickName);

        // The four optional fields below are added only when NXStringUtil.isNotEmpty passes them,
        // and otherwise the key is left out. Some wire keys differ from the parameter names:
        // gameGuildImageUrl goes out as gameGuildImg.
        if (NXStringUtil.isNotEmpty(gameWorldId)) {
            map.put("gameWorldId", gameWorldId);
        }

        if (NXStringUtil.isNotEmpty(gameGuildImageUrl)) {
            map.put("gameGuildImg", gameGuildImageUrl);
        }

        if (NXStringUtil.isNotEmpty(gameGuildDescription)) {
            map.put("gameGuildDesc", gameGuildDescription);
        }

        if (NXStringUtil.isNotEmpty(createdChatPlayerGameProfileImageUrl)) {
            map.put("createdChatPlayerGameProfileImg", createdChatPlayerGameProfileImageUrl);
        }
        setMessageBody(map);
        setResultClass(NXPCreateKakaoGuildChatResult.class);
    }
}

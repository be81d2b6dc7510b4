/*
 * Builds the POST to /sdk/getNexonSNByMembershipId.nx with the session's auth credential and
 * COMMON crypto both ways, parsed as NXToyGetNexonSNByMembershipIdResult. The body always carries
 * memType and adds memID, bizToken and accessToken only when each passes NXStringUtil.isNotNull.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyGetNexonSNByMembershipIdResult;

public class NXToyGetNexonSNByMembershipIdRequest extends NXToyBoltRequest {
    /**
     * 생성자
     *
     * @param memType     회원구분
     * @param memId       회원 ID (null이면 전송하지 않음)
     */
    public NXToyGetNexonSNByMembershipIdRequest(int memType, String memId, String bizToken, String accessToken) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getNexonSNByMembershipId.nx");

        HashMap<String, Object> messageBody = new HashMap<>();
        messageBody.put("memType", memType);
        // Each optional key is checked on its own, so any mix of them can be sent. When all three
        // fail the check, the body holds memType alone.
        if(NXStringUtil.isNotNull(memId)) {
            messageBody.put("memID", memId);
        }
        if(NXStringUtil.isNotNull(bizToken)) {
            messageBody.put("bizToken", bizToken);
        }
        if(NXStringUtil.isNotNull(accessToken)) {
            messageBody.put("accessToken", accessToken);
        }

        super.setMessageBody(messageBody);
        super.setResultClass(NXToyGetNexonSNByMembershipIdResult.class);
    }
}

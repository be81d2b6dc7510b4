package kr.co.callalin.npaccount.promotion.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

/**
 * Counts a click on a banner of a group; reqType tells the image (0) from the button (1).
 */
public class NXToyIncrBannerClickCountRequest extends NXToyBoltRequest {

    public NXToyIncrBannerClickCountRequest(int groupCode, int bannerSn, int reqType) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/incrBannerClickCount.nx");

        HashMap<String, Object> bodyArguments = new HashMap<String, Object>();
        bodyArguments.put("groupCode", groupCode);
        bodyArguments.put("bannerSN", bannerSn);
        bodyArguments.put("reqType", reqType);
        setMessageBody(bodyArguments);
        setResultClass(NXToyResult.class);
    }
}

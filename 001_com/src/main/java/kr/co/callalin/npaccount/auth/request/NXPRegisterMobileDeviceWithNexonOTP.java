package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;

/**
 * Registers this device for Nexon OTP with the registration token the OTP page gave, for the
 * member (memberSN) of the run.
 */
public class NXPRegisterMobileDeviceWithNexonOTP extends NXToyBoltRequest {
    public NXPRegisterMobileDeviceWithNexonOTP(long memberSN, String registrationToken, String clientIdentifier,
                                               String authIdentifier, String iccid) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/registerMobileDeviceWithNexonOTP.nx");
        HashMap<String, Object> messageBody = new HashMap<>();
        messageBody.put("memberSN", memberSN);
        messageBody.put("token", registrationToken);
        messageBody.put("clientIdentifier", clientIdentifier);
        messageBody.put("authIdentifier", authIdentifier);
        messageBody.put("iccid", iccid);
        super.setMessageBody(messageBody);
        setResultClass(NXToyResult.class);
    }
}

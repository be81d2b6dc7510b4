/*
 * Builds the COMMON-encrypted POST to /sdk/recoverUser.nx, with the result parsed as
 * ToyLoginResult. The body holds userID, the stored UUID and terms API version, memType, the
 * optional sign-in body, and a passwd chosen by memType and the shape of the ID. Unlike
 * NXToySignInRequest, it always sets passwd as a String through the inherited map serializer, with
 * no placeholder splice.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXStringUtil;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;

public class NXToyRecoverUserRequest extends NXToyBoltRequest {
    public NXToyRecoverUserRequest(NXPAuthRequestCredential auth, String userId, char[] password, int memType, NXToySignInRequestOptionalBody optional) {
        super(auth, NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/recoverUser.nx");
        setResultClass(ToyLoginResult.class);

        NXToyCommonPreferenceController controller = NXToyCommonPreferenceController.getInstance();

        HashMap<String, Object> bodyArguments = MapsKt.<String, Object>hashMapOf(TuplesKt.to("userID", userId));
        bodyArguments.put("uuid", controller.getUUID());
        bodyArguments.put("memType", memType);
        bodyArguments.put("termsApiVer", controller.getTermsApiVer());
        // A null optional throws NullPointerException here, before any password handling.
        bodyArguments.put("optional", optional.getSignInRequestOptionalBody());

	if (memType == NXToyLoginType.LoginTypeNXCom.getValue() ) {
		String escapePassword = "";
		if (NXStringUtil.isValidEmail(userId)) {

			try {
				// If hashing throws, the error is only logged and passwd is sent as the empty
				// string set just above.
				escapePassword = NXCrypto.encodeHmacSha256ToHexString("NXCOM_HMAC_KEY_PLACEHOLDER", NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length)));
			} catch (Exception e) {
				ToyLog.e("encodeHmacSha256ToHexString failed :" + e);
			}
		} else {
			// A LoginTypeNXCom login with a non-email ID sends the plain password.
			escapePassword = new String(password);
		}
		bodyArguments.put("passwd", escapePassword);
		setMessageBody(bodyArguments);
	} else {
		// Any other memType also sends the password unchanged.
		bodyArguments.put("passwd", new String(password));
		setMessageBody(bodyArguments);
	}
    }

}

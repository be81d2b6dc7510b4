/*
 * Builds the NPSN-encrypted POST to /sdk/logoutSVC.nx, with the result parsed as
 * NXToyLogoutSVCResult. When a non-empty local credential is given, the body carries its
 * HMAC-SHA256 under a fixed key, Base64-encoded. Otherwise the body is an empty map.
 */
package kr.co.callalin.npaccount.auth.request;

import android.util.Base64;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyLogoutSVCResult;

public class NXToyLogoutSVCRequest extends NXToyBoltRequest {
	/**
	 * Takes the session manager's current auth credential; the second constructor accepts an
	 * explicit one and does all the work.
	 */
	public NXToyLogoutSVCRequest(String localCredential) {
		this(NXToySessionManager.getInstance().getAuthRequestCredential(), localCredential);
	}

	public NXToyLogoutSVCRequest(NXPAuthRequestCredential authCredential, String localCredential) {
		super(authCredential, NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
		setMethod(NXToyRequestMethod.POST);
		addPathToHttpURL("/sdk/logoutSVC.nx");

		HashMap<String, Object> bodyArguments = new HashMap<String, Object>();
		if(NXStringUtil.isNotEmpty(localCredential)) {
			try{
				// NO_WRAP keeps the Base64 text on a single line with no trailing newline inside
				// the JSON value.
				String decodedData = Base64.encodeToString(NXCrypto.encodeHmacSha256("LOCAL_CREDENTIAL_HMAC_KEY_PLACEHOLDER", localCredential), Base64.NO_WRAP);
				bodyArguments.put("localCredentialHash", decodedData);
			}catch (Exception e) {
				ToyLog.e("Catch exception. message is " +e.getMessage());
				e.printStackTrace();
				// A hashing failure is logged and sends an empty hash, so the key is still
				// present.
				bodyArguments.put("localCredentialHash", "");
			}
		}
		setMessageBody(bodyArguments);
		setResultClass(NXToyLogoutSVCResult.class);
	}

}

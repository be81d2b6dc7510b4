/*
 * Builds the COMMON-encrypted POST to /sdk/getNexonSNByNXKLogin.nx, which exchanges a user ID and
 * password for a result parsed as NXToyNexonSNResult. The body always holds userID, the stored
 * device UUID, and an optional map that gets cfToken only when one is given. An email-shaped ID
 * sends a hex HMAC-SHA256 of the password through the inherited map serializer. Any other ID
 * stores a placeholder and goes through the overridden setMessageBody, which splices the escaped
 * password bytes into the serialized JSON before encryption.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;

public class NXToyGetNexonSNByNXKLoginRequest extends NXToyBoltRequest {
	private static final String KEY_ID = "userID";
	private static final String KEY_UUID = "uuid";
	private static final String KEY_PASSWORD = "passwd";
	private static final String DEFAULT_PASSWD_BODY_ARGS_VALUE = "PASSWORD";

	/**
	 * Escaped password bytes for the non-email path only; on the email path it stays null, and
	 * that path calls super.setMessageBody directly so the override never reads it.
	 */
	private byte[] tempPassword;

	public NXToyGetNexonSNByNXKLoginRequest(String userID, char[] password, String cfToken) {
		super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
		setMethod(NXToyRequestMethod.POST);
		addPathToHttpURL("/sdk/getNexonSNByNXKLogin.nx");
		setResultClass(NXToyNexonSNResult.class);

		NXToyCommonPreferenceController controller = NXToyCommonPreferenceController.getInstance();

		HashMap<String, Object> bodyArguments = MapsKt.<String, Object>hashMapOf(TuplesKt.to(KEY_ID, userID));
		bodyArguments.put(KEY_UUID, controller.getUUID());

		HashMap<String, Object> cfTokenForRequestBody = new HashMap<String, Object>();
		if (NXStringUtil.isNotEmpty(cfToken)) {
			cfTokenForRequestBody.put("cfToken", cfToken);
		}
		bodyArguments.put("optional", cfTokenForRequestBody);

		if(NXStringUtil.isValidEmail(userID)) {
			try {
				// If hashing throws, the error is only logged and passwd is left out of the body,
				// which is still set and sent.
				bodyArguments.put(KEY_PASSWORD, NXCrypto.encodeHmacSha256ToHexString("NXCOM_HMAC_KEY_PLACEHOLDER", NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length))));
			} catch (Exception e) {
				ToyLog.e("encodeHmacSha256ToHexString failed :" + e);
			}
			super.setMessageBody(bodyArguments);
		}else {
			tempPassword = NXByteUtil.charArrayToBytes(NXCharUtil.escape(password));
			bodyArguments.put(KEY_PASSWORD, DEFAULT_PASSWD_BODY_ARGS_VALUE);
			setMessageBody(bodyArguments);
		}
	}

	/**
	 * Must run after tempPassword is set. It serializes the map, replaces the PASSWORD placeholder
	 * bytes with tempPassword, encrypts with this request's type and key, zeroes the three
	 * intermediate arrays and passes the ciphertext to the byte[] overload.
	 */
	@Override
	public void setMessageBody(Map<String, Object> bodymap) {
		// Swap the placeholder for the escaped password bytes, then wipe the plain buffers
		byte[] searchBytes = DEFAULT_PASSWD_BODY_ARGS_VALUE.getBytes();
		byte[] jsonString = NXJsonUtil.toJsonString(bodymap).getBytes();
		byte[] messageBody = NXByteUtil.replace(jsonString, searchBytes, tempPassword);
		byte[] encryptedMessageBody = new NXCrypto().encrypt(messageBody, getEncryptType(), getCryptoKey());

		Arrays.fill(searchBytes, (byte) 0x00);
		Arrays.fill(jsonString, (byte) 0x00);
		Arrays.fill(messageBody, (byte) 0x00);

		super.setMessageBody(encryptedMessageBody);
	}
}

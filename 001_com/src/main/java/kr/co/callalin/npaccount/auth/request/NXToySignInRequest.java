/*
 * Builds the COMMON-encrypted POST to /sdk/signIn.nx, with the result parsed as ToyLoginResult.
 * The private constructor fills the bodyArguments field with userID, both UUIDs, memType, the
 * stored terms API version and the optional body; the public constructor then adds passwd and sets
 * the body. Non-LoginTypeNXCom logins send the raw password. Email-shaped IDs send a hex
 * HMAC-SHA256. Other IDs go through the overridden setMessageBody, which replaces a placeholder in
 * the serialized JSON with the escaped password bytes.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;

public class NXToySignInRequest extends NXToyBoltRequest {
	private static final String NXCOM_CRYPTO_KEY = "NXCOM_HMAC_KEY_PLACEHOLDER";
	private static final String PASSWD_BODY_ARGS_FIELD_NAME = "passwd";
	private static final String DEFAULT_PASSWD_BODY_ARGS_VALUE = "PASSWORD";
	/**
	 * Initialised before the private constructor body writes to it, and completed by the public
	 * constructor.
	 */
	private HashMap<String, Object> bodyArguments = new HashMap<String, Object>();
	/**
	 * Set only on the non-email LoginTypeNXCom path, just before the override reads it.
	 */
	private byte[] passwd;

	private NXToySignInRequest(
		NXPAuthRequestCredential auth, String user_id, String uuid, String uuid2, int memType,
		NXToySignInRequestOptionalBody optional
	) {
		super(auth, NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
		setMethod(NXToyRequestMethod.POST);
		addPathToHttpURL("/sdk/signIn.nx");

		bodyArguments.put("userID", user_id);
		NXToyCommonPreferenceController controller = NXToyCommonPreferenceController.getInstance();
		bodyArguments.put("uuid", uuid);
		bodyArguments.put("uuid2", uuid2);
		bodyArguments.put("memType", memType);
		bodyArguments.put("termsApiVer", controller.getTermsApiVer());
		bodyArguments.put("optional", optional.getSignInRequestOptionalBody());

		setResultClass(ToyLoginResult.class);
	}

	/**
	 * Only the placeholder path calls this override; the other paths call super.setMessageBody
	 * directly. It encrypts, then zeroes the search, JSON and spliced arrays.
	 */
	@Override
	public void setMessageBody(Map<String, Object> bodymap) {
		// Swap the placeholder for the escaped password bytes, then wipe the plain buffers
		byte[] searchBytes = DEFAULT_PASSWD_BODY_ARGS_VALUE.getBytes();
		byte[] jsonString = NXJsonUtil.toJsonString(bodymap).getBytes();
		// For example, the fragment "passwd":"PASSWORD" becomes "passwd":"abc" for the password
		// abc, after whatever escaping NXCharUtil.escape applied.
		byte[] messageBody = NXByteUtil.replace(jsonString, searchBytes, passwd);
		byte[] encryptedMessageBody = new NXCrypto().encrypt(messageBody, getEncryptType(), getCryptoKey());

		Arrays.fill(searchBytes, (byte)0x00);
		Arrays.fill(jsonString, (byte)0x00);
		Arrays.fill(messageBody, (byte)0x00);

		super.setMessageBody(encryptedMessageBody);
	}

	public NXToySignInRequest(
		NXPAuthRequestCredential auth, String user_id, char[] password, String uuid, String uuid2, int memType,
		NXToySignInRequestOptionalBody optional
	) {
		this(auth, user_id, uuid, uuid2, memType, optional);

		// Any memType other than LoginTypeNXCom sends the raw password as a String and returns
		// before the email check.
		if (memType != NXToyLoginType.LoginTypeNXCom.getValue()) {
			bodyArguments.put(PASSWD_BODY_ARGS_FIELD_NAME, new String(password));
			super.setMessageBody(bodyArguments);
			return;
		}

		if (NXStringUtil.isValidEmail(user_id)) {
			try {
				String escapePassword = NXCrypto.encodeHmacSha256ToHexString(
					NXCOM_CRYPTO_KEY,
					NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length))
				);
				bodyArguments.put(PASSWD_BODY_ARGS_FIELD_NAME, escapePassword);
			} catch (Exception e) {
				// On failure passwd is missing from the body, yet the body is still set and the
				// request proceeds.
				ToyLog.e("encodeHmacSha256ToHexString failed :" + e);
			}
			super.setMessageBody(bodyArguments);
			return;
		}

		passwd = NXByteUtil.charArrayToBytes(NXCharUtil.escape(password));
		bodyArguments.put(PASSWD_BODY_ARGS_FIELD_NAME, DEFAULT_PASSWD_BODY_ARGS_VALUE);
		setMessageBody(bodyArguments);
	}
}

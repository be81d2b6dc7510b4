/*
 * Builds the COMMON-encrypted POST to /sdk/getNexonSNByNaverCh.nx, with the result parsed as
 * NXToyGetNexonSNByNaverChannelResult.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.NXToyGetNexonSNByNaverChannelResult;

public class NXToyGetNexonSNByNaverChannelRequest extends NXToyBoltRequest {
	public NXToyGetNexonSNByNaverChannelRequest(String playnowToken) {
		super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
		setMethod(NXToyRequestMethod.POST);
		addPathToHttpURL("/sdk/getNexonSNByNaverCh.nx");

		// Reuses the userID/passwd shape of a login body: userID is the fixed marker
		// NAVER_CHANNEL_LOGIN and passwd carries the playnow token exactly as given.
		setMessageBody(MapsKt.<String, Object>hashMapOf(TuplesKt.to("userID", "NAVER_CHANNEL_LOGIN"), TuplesKt.to("passwd", playnowToken)));
		setResultClass(NXToyGetNexonSNByNaverChannelResult.class);
	}
}

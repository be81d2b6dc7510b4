package kr.co.callalin.npaccount.plate.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.plate.result.NXToyGameInfoResult;

/**
 * Asks for the game's rating information (company, rating) that the game info dialog shows.
 */
public class NXToyGetGameInfoRequest extends NXToyBoltRequest {

	public NXToyGetGameInfoRequest() {
		super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
		setMethod(NXToyRequestMethod.POST);
		addPathToHttpURL("/sdk/getGameInfo.nx");
		setResultClass(NXToyGameInfoResult.class);
	}
}

package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.internal.CheckMaintenanceResult;

/**
 * Asks whether the game server (the code the Bolt header carries from Games) is under
 * maintenance.
 */
public class NXPCheckMaintenanceRequest extends NXToyBoltRequest {

	public NXPCheckMaintenanceRequest() {
		super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
		setMethod(NXToyRequestMethod.POST);
		addPathToHttpURL("/sdk/checkMaintenance.nx");
		setResultClass(CheckMaintenanceResult.class);
	}
}

/*
 * Builds the COMMON-encrypted POST to /sdk/migration.nx, with the result parsed as
 * NXToyMigrationResult.
 */
package kr.co.callalin.npaccount.auth.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;

public class NXToyMigrationRequest extends NXToyBoltRequest{
	public NXToyMigrationRequest(String mgtoken) {
		super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
		setMethod(NXToyRequestMethod.POST);
		addPathToHttpURL("/sdk/migration.nx");

		// The body's only field is mgToken, holding the caller's token as given.
		setMessageBody(MapsKt.<String, Object>hashMapOf(TuplesKt.to("mgToken", mgtoken)));
		setResultClass(NXToyMigrationResult.class);
	}
}

/*
 * Fetches the Ooap entitlements of the logged-in user as a Result. It uses the same session check
 * and initialize step as delivery. Before the handler is called, the params are copied so that
 * npToken comes from the current session's nptoken.
 */
package com.callalin.platform.ui.store

import android.content.Context
import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.ui.store.billing.NUIOoapHandler
import com.callalin.platform.ui.store.model.NUIGetOoapEntitlementsParams
import com.callalin.platform.ui.store.model.NUIOoapEntitlement

internal suspend fun NUIStoreClientImpl.getOoapEntitlementsResult(
	context: Context,
	params: NUIGetOoapEntitlementsParams,
): Result<List<NUIOoapEntitlement>> {
	val session = NXToySessionManager.getInstance().validSession
	if (session == null) {
		val error = NUIStoreLocalizedErrors(context).invalidUser("not logged in user.")
		return Result.failure(error)
	}

	val initializeResult = initialize(context)
	initializeResult.exceptionOrNull()?.let {
		return Result.failure(it as NUIStoreError)
	}

	val ooapHandler = NUIOoapHandler()
	// Unlike delivery and purchase, this result reaches the caller unmapped and unlogged.
	return ooapHandler.getEntitlements(
		params.copy(npToken = session.nptoken),
	)
}

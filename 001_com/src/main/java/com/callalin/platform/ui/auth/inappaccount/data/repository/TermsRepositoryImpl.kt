/*
 * Exposes the callback-based terms fetch of NXPTermsManager as a suspend function that returns a
 * Result.
 */
package com.callalin.platform.ui.auth.inappaccount.data.repository

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.auth.inappaccount.domain.repository.TermsRepository
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import kotlinx.coroutines.suspendCancellableCoroutine

internal class TermsRepositoryImpl : TermsRepository {

    override suspend fun getTermsList(credential: NXPAuthRequestCredential): Result<List<NXToyTerm>> {
        // The coroutine stays suspended until TermsListCallback resumes it. Errors arrive as a
        // failed Result instead of an exception thrown from this function.
        return suspendCancellableCoroutine { continuation ->
            NXPTermsManager.getInstance().getTermsList(
                credential,
                TermsListCallback(continuation),
            )
        }
    }
}

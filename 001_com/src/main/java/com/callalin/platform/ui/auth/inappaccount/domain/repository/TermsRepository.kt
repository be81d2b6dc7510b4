package com.callalin.platform.ui.auth.inappaccount.domain.repository

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.model.NXToyTerm

/**
 * Repository for terms retrieval.
 *
 * Abstracts the terms list retrieval used during account change.
 */
interface TermsRepository {
    /**
     * Gets the list of terms and conditions.
     *
     * @param credential The authentication credential for the request
     * @return Result containing the list of terms or an error
     */
    suspend fun getTermsList(credential: NXPAuthRequestCredential): Result<List<NXToyTerm>>
}

/*
 * Groups a nullable login terms list and access token with a non-null list of new terms.
 */
package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core.session.model.NXToyTerm

internal data class TermsResult(
    val loginTermsList: List<NXToyTerm>?,
    val accessToken: String?,
    val newTermsList: List<NXToyTerm>,
)

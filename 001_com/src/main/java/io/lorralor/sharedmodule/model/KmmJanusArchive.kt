/*
 * Serializable record holding an optional interview session, interview request and status.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so absent keys still decode.
 */
@Serializable
data class KmmJanusArchive(
    val interviewSession: KmmInterviewSession? = null,
    val interviewRequest: KmmInterviewRequest? = null,
    val status: String? = null,
) : KmmParseObject()

/*
 * Holds an interview session's start and end times, request, room and id as a serializable
 * KmmParseObject.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each as optional when decoding.
 */
@Serializable
data class KmmInterviewSession(
    val startTime: KmmParseDate? = null,
    val endTime: KmmParseDate? = null,
    val interviewRequest: KmmInterviewRequest? = null,
    val janusRoom: KmmJanusRoom? = null,
    val sessionId: String? = null

): KmmParseObject()

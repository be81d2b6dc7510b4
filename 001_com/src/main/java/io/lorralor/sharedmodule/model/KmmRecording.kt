/*
 * Serializable model of a type string and survey question; fields absent from input decode as
 * null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmRecording(
    val type: String? = null,
    val surveyQuestion: KmmQuestion? = null
): KmmParseObject()

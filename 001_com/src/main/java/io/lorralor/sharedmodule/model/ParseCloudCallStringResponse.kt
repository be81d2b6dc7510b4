/*
 * Serializable shape of a JSON body whose "result" key holds a string or null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class ParseCloudCallStringResponse(
	val result: String?
)

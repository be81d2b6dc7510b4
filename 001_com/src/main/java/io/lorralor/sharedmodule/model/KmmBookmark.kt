/*
 * Serializable record tying a bookmark string to a question and user, all defaulting to null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmBookmark(
    val bookMarkString: String? = null,
    val surveyQuestion: KmmQuestion? = null,
    val user: KmmUser? = null
) : KmmParseObject() {
}

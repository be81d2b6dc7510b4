/*
 * Serializable profiling question model whose fields all have defaults, so missing keys decode to
 * null, zero or false; text and choices each have localized counterparts alongside their plain
 * values.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KmmProfilingQuestion (
    val localizedChoices: _LocalizedStringsArray? = null,
    val localizedText: _LocalizedStrings? = null,
    val text: String? = null,
    val profilingQuestionPack: KmmProfilingQuestionPack? = null,
    val sequence: Int = 0,
    @SerialName("isSkippable")
    val isSkippable: Boolean = false,
    val questionType: String? = null,
    val choices: MutableList<String>? = null,

) : KmmParseObject() {
}

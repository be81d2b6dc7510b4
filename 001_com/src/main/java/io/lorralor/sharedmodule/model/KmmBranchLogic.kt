/*
 * Serializable record holding a next-question string, answer list and condition flag, each null by
 * default.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmBranchLogic (
    val nextQuestion: String? = null,
    val answers: List<String>? = null,
    val condition: Boolean? = null,
    var reserved: Int = 10
) {
    /**
     * Reports all four fields, so later changes to the mutable reserved show up here.
     */
    override fun toString(): String {
        return "KmmBranchLogic(nextQuestion=$nextQuestion, answers=$answers, condition=$condition, reserved=$reserved)"
    }

}

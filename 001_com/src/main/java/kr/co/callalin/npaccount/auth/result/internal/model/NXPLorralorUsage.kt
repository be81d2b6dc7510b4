/*
 * Holds three integer usage values, each read through a Boolean check.
 */
package kr.co.callalin.npaccount.auth.result.internal.model

internal data class NXPLorralorUsage(
    val useStreaming: Int,
    val useSurvey: Int,
    val useScreenshot: Int
) {
    /**
     * True only when the value is exactly 1, so 0 or 2 gives false.
     */
    fun canStreaming(): Boolean = useStreaming == 1
    fun canSurvey(): Boolean = useSurvey == 1
    fun canScreenshot(): Boolean = useScreenshot == 1
}

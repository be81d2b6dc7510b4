/*
 * Carries an OK flag, code and message; defaults are false, zero, empty.
 */
package kr.co.callalin.npaccount.security.ngsm.model

data class NPNgsInfo(
    val isOK: Boolean = false,
    val code: Int = 0,
    val message : String = ""
)

package com.callalin.core_ktx.core.log.model

/**
 * Holds where a log call came from, as plain strings.
 */
data class NXPStackTraceInfo(
    val className: String = "",
    val methodName: String = "",
    val lineNumber: String = ""
) {
    /**
     * With all defaults this prints "[  ]", with two spaces between the brackets.
     */
    override fun toString() = "[$className $methodName $lineNumber]"
}

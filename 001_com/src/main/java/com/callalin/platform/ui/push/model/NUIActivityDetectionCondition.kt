/*
 * Holds a before/after string pair and a mutable detection flag, false by default.
 */
package com.callalin.platform.ui.push.model

data class NUIActivityDetectionCondition(
    val before: String,
    val after: String,
    var isPreviousActivityDetected: Boolean = false
)

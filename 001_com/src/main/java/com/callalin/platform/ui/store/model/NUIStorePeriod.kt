/*
 * Holds a period length as a count and a unit; only module code can construct or copy it.
 */
package com.callalin.platform.ui.store.model

@ConsistentCopyVisibility
data class NUIStorePeriod internal constructor(
    val numberOfPeriods: Int,
    val unit: NUIPeriodUnit
)

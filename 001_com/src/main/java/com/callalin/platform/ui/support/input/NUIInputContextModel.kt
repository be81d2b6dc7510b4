/*
 * Immutable NUIGameInputContext value; every property has a default, so it can be built with no
 * arguments.
 */
package com.callalin.platform.ui.support.input

data class NUIInputContextModel(
    override val id: Long = 0,
    override val label: String = "",
    override val activeGroupIds: List<Long> = emptyList(),
) : NUIGameInputContext

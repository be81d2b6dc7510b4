/*
 * Data class implementing NUIGameInputAction, with empty defaults and remapping enabled by
 * default.
 */
package com.callalin.platform.ui.support.input

data class NUIInputActionModel(
    override val id: Long = 0,
    override val label: String = "",
    override val keycodes: List<Int> = listOf(),
    override val mouseActions: List<Int> = listOf(),
    override val remap: Boolean = true,
) : NUIGameInputAction

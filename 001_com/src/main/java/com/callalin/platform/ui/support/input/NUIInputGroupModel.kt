/*
 * Immutable NUIGameInputGroup value whose actions default to an empty list and whose remap flag
 * defaults to true.
 */
package com.callalin.platform.ui.support.input

data class NUIInputGroupModel(
    override val id: Long = 0,
    override val label: String = "",
    override val actions: List<NUIInputActionModel> = emptyList(),
    override val remap: Boolean = true
) : NUIGameInputGroup

/*
 * Immutable input action with an id and label; the keycode and mouse-action lists default to
 * empty, and remap defaults to true.
 */
package kr.co.callalin.npaccount.games.input

import com.callalin.platform.ui.support.input.NUIGameInputAction

data class NPGameInputAction(
    override val id: Long,
    override val label: String,
    override val keycodes: List<Int> = emptyList(),
    override val mouseActions: List<Int> = emptyList(),
    override val remap: Boolean = true
) : NUIGameInputAction

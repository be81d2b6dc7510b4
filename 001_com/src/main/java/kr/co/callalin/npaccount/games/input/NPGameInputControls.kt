/*
 * Immutable pair of keycode and mouse-action lists, each empty unless one is given.
 */
package kr.co.callalin.npaccount.games.input

import com.callalin.platform.ui.support.input.NUIGameInputControls

data class NPGameInputControls(
    override val keycodes: List<Int> = emptyList(),
    override val mouseActions: List<Int> = emptyList()
) : NUIGameInputControls

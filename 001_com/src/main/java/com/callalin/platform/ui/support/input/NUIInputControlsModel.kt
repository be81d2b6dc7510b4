/*
 * Immutable NUIGameInputControls value holding key codes and mouse actions, both empty by default.
 */
package com.callalin.platform.ui.support.input

data class NUIInputControlsModel(
    override val keycodes: List<Int> = emptyList(),
    override val mouseActions: List<Int> = emptyList(),
) : NUIGameInputControls

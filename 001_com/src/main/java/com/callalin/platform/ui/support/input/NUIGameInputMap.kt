package com.callalin.platform.ui.support.input

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * contexts and groups are never null. mouseSettings, reservedControls and version may be null.
 * setInputMap also accepts a null map.
 */
@ExcludeFromDocs
interface NUIGameInputMap {
    /** Getter for field contexts. Input contexts defined for this InputMap. */
    val contexts: List<NUIGameInputContext>

    /** Getter for field groups. Groups of input controls. */
    val groups: List<NUIGameInputGroup>

    /** Getter for field id. Identifier for this InputMap. */
    val inputMapId: Long

    /** Getter for field mouse_settings. */
    val mouseSettings: NUIGameMouseSettings?

    /** Getter for field remap. */
    val remap: Boolean

    /** Getter for field reserved_controls. */
    val reservedControls: List<NUIGameInputControls>?

    /** Getter for field version. */
    val version: String?
}

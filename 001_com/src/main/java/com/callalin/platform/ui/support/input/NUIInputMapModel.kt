/*
 * Immutable NUIGameInputMap value that combines the sibling models: reserved controls, groups and
 * contexts are held as lists of those concrete types.
 */
package com.callalin.platform.ui.support.input

data class NUIInputMapModel(
    override val version: String = "1.0.0",
    override val inputMapId: Long = 0,
    override val mouseSettings: NUIInputMouseSettingsModel? = null,
    override val reservedControls: List<NUIInputControlsModel> = emptyList(),
    override val groups: List<NUIInputGroupModel> = emptyList(),
    override val contexts: List<NUIInputContextModel> = emptyList(),
    override val remap: Boolean = true
) : NUIGameInputMap

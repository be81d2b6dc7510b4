/*
 * Immutable mouse settings value whose two flags default to false when omitted.
 */
package com.callalin.platform.ui.support.input

data class NUIInputMouseSettingsModel(
    override val allowMouseSensitivityAdjustment: Boolean = false,
    override val invertMouseMovement: Boolean = false
) : NUIGameMouseSettings

package com.callalin.platform.ui.support.input

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * A map holds at most one of these, and may hold none.
 */
@ExcludeFromDocs
interface NUIGameMouseSettings {
    /** Getter for field allow_mouse_sensitivity_adjustment. */
    val allowMouseSensitivityAdjustment: Boolean

    /** Getter for field invert_mouse_movement. */
    val invertMouseMovement: Boolean
}

/*
 * Input action contract: id, label, remap flag, and bound mouse actions and key codes.
 */
package com.callalin.platform.ui.support.input

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
interface NUIGameInputAction {
    val id: Long
    val label: String
    val remap: Boolean
    val mouseActions: List<Int>
    val keycodes: List<Int>
}

/*
 * Input controls contract holding bound mouse action and key code lists.
 */
package com.callalin.platform.ui.support.input

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
interface NUIGameInputControls {
    val mouseActions: List<Int>
    val keycodes: List<Int>
}

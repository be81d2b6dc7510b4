/*
 * Input group contract: id, label, remap flag and the actions it contains.
 */
package com.callalin.platform.ui.support.input

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
interface NUIGameInputGroup {
    val id: Long
    val label: String
    val remap: Boolean
    val actions: List<NUIGameInputAction>
}

/*
 * Input context contract: id, label and the ids of its active groups.
 */
package com.callalin.platform.ui.support.input

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
interface NUIGameInputContext {
    val id: Long
    val label: String
    val activeGroupIds: List<Long>
}

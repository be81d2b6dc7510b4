/*
 * Callback receiving the new input map after a change.
 */
package com.callalin.platform.ui.support.input

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
fun interface NUIGameInputMapChangedListener {
    fun onInputMapChanged(inputMap: NUIGameInputMap)
}

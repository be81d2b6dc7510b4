/*
 * Callback receiving an error code and optional text after a request.
 */
package com.callalin.platform.ui.support.input

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
fun interface NUIGameInputResultListener {
    fun onResult(errorCode: Int, errorText: String?)
}

/*
 * Declares a game event as a name plus an optional Bundle of properties.
 */
package com.callalin.platform.ui.support.stats

import android.os.Bundle

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
interface NUIPlayerGameEvent {
    val eventName: String
    val eventProperties: Bundle?
}

package com.callalin.platform.ui.listener

/**
 * Told each time the text of an input view changes.
 */
interface NUITextViewChangeListener {
    fun onTextViewChanged(sequence: CharSequence)
}

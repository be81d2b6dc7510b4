package io.lorralor.sdk.sectionsurvey.custom

/**
 * Tells the survey's text entries when the soft keyboard appears or hides.
 */
object MTKKeyboardAppearance {
    private val listeners = mutableListOf<(Boolean) -> Unit>()

    fun addListener(listener: (appear: Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun notifyAppearance(appear: Boolean) {
        listeners.toList().forEach { it(appear) }
    }
}

/*
 * Declares three display-mode constants for the web dialog in a fixed order.
 */
package com.callalin.platform.ui.web

enum class NUIWebDialogUIMode {
    DEFAULT, FLOATING, BOTTOM_TOOL_BAR
}

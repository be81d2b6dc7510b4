/*
 * Commands that NUIInAppWeb sends to its screen. Fixed actions are singletons, while LOAD and
 * SETTING carry the request or settings to apply.
 */
package com.callalin.platform.ui.board

import com.callalin.platform.ui.web.NUIWebSettings
import com.callalin.platform.ui.web.NUIWebURLRequest

internal sealed interface NUIInAppWebScreenAction {

    data object IDLE : NUIInAppWebScreenAction

    data object CLOSE : NUIInAppWebScreenAction

    data object REFRESH : NUIInAppWebScreenAction

    data object GO_BACK: NUIInAppWebScreenAction

    data class LOAD(val request: NUIWebURLRequest) : NUIInAppWebScreenAction

    data class SETTING(val settings: NUIWebSettings) : NUIInAppWebScreenAction
}

/*
 * Pairs a scheme string with a listener; the listener is a var and can be replaced later.
 */
package com.callalin.platform.ui.web

import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener

class NUISchemeAction(
    val scheme: String,
    var schemeActionListener: NUIWebSchemeActionListener,
)

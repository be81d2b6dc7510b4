/*
 * Chooses how a web OAuth page is launched: as a custom tab when a custom tab browser package is
 * found for an http URL, otherwise as WEB.
 */
package com.callalin.platform.ui.auth.provider

import android.content.Context
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.web.NUICustomTabs

class NUIWebOAuthViewTypeFinder {

    enum class ViewType {
        WEB,
        CUSTOM_TAB
    }

    fun getLaunchingViewTypeAndPackage(context: Context): Pair<ViewType, String> {
        val customTabBrowserPackage = NUICustomTabs.getCustomTabBrowserPackage(context, "http://www.example.com")
        ToyLog.dd("customTabBrowserPackage: $customTabBrowserPackage")
        // A null or blank package falls back to WEB paired with an empty package name.
        return if (customTabBrowserPackage.isNullOrBlank()) Pair(ViewType.WEB, "")
        else Pair(ViewType.CUSTOM_TAB, customTabBrowserPackage)
    }
}

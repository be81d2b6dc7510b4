/*
 * Navigation callbacks for the community UI: custom tabs with a response callback, page routing by
 * path, failure page, dialog tab switch and browser launch.
 */
package com.callalin.platform.ui.community.interfaces

import android.app.Activity
import android.net.Uri
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.platform.ui.community.NUICommunityDialog

interface NUICommunityLinkHandler {
    fun showCustomTabs(activity: Activity, url: String, onResponse: (NXPResponse?) -> Unit)
    fun handlePage(path: String, params: HashMap<String, Any>)
    fun showFailPage(params: HashMap<String, Any>)
    fun changeTab(tab: NUICommunityDialog.NUICommunityTab)
    fun openBrowser(uri: Uri)
}

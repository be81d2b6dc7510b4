/*
 * Passes a non-null app locale to NXDAnalytics once NXPNXLog is initialized.
 */
package com.callalin.platform.stat

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.datasdk.NXDAnalytics

/**
 * Function to set locale language info
 */
internal fun setAppLocale(appLocale: String?) {
    if (NXPNXLog.isInitialized.not()) {
        ToyLog.dd("NXLog : NXlog need to init.")
        return
    }
    ToyLog.dd("NXLog setAppLocale : $appLocale")
    // A null locale is logged above and then ignored, since this function has no listener to
    // report to.
    appLocale ?: return
    NXDAnalytics.setAppLocale(appLocale)
}

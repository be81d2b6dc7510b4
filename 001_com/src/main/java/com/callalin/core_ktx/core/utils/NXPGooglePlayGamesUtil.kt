/*
 * Reports whether the device advertises either of two package-manager system features, using one
 * check per feature.
 */
package com.callalin.core_ktx.core.utils

import android.content.Context

object NXPGooglePlayGamesUtil {
    private const val FEATURE_HPE_EXPERIENCE = "com.google.android.play.feature.HPE_EXPERIENCE"
    private const val FEATURE_CHROME_OS = "org.chromium.arc"

    @JvmStatic
    fun isHpePlatform(context: Context): Boolean {
        val packageManager = context.packageManager
        val hasHpeExperience = packageManager.hasSystemFeature(FEATURE_HPE_EXPERIENCE)
        val isChromeOs = packageManager.hasSystemFeature(FEATURE_CHROME_OS)
        // True if either feature is present, so a device reporting only one of them still counts.
        return hasHpeExperience || isChromeOs
    }
}

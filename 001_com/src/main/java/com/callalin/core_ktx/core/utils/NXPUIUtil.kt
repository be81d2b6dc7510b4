package com.callalin.core_ktx.core.utils

import android.os.Build
import android.view.Window
import cutout.CutoutHelper
import insets.DecorViewHolder
import insets.InsetsControllerApi30
import insets.InsetsControllerApi35
import insets.InsetsControllerLegacy
import insets.ResultHolder
import insets.WindowDecorHelper
import systembars.SystemBarsController

object NXPUIUtil {
    // Fullscreen
    @JvmStatic
    fun hideSystemUI(window: Window) {
        val compatController = createSystemBarController(window)
        WindowDecorHelper.setDecorFitsSystemWindows(window, false)
        compatController.hideBars()
        compatController.setImmersiveBehavior()
    }

    private fun createSystemBarController(window: Window): SystemBarsController {
        val decorViewHolder = DecorViewHolder(window.decorView)
        return when {
            // Window.insetsController exists only from API 30, so the two newest branches take it
            // and are given the window after construction.
            Build.VERSION.SDK_INT >= 35 -> InsetsControllerApi35(window.insetsController, decorViewHolder).apply { this.window = window }
            Build.VERSION.SDK_INT >= 30 -> InsetsControllerApi30(window.insetsController, decorViewHolder).apply { this.window = window }
            // API 26 to 29 uses ResultHolder and anything older uses InsetsControllerLegacy. Both
            // receive the window directly.
            Build.VERSION.SDK_INT >= 26 -> ResultHolder(window, decorViewHolder)
            else -> InsetsControllerLegacy(window, decorViewHolder)
        }
    }

    // Cutout mode
    @JvmStatic
    fun displayCutoutModeShortEdges(window: Window) {
        // The display cutout layout mode exists on WindowManager.LayoutParams only from API 28, so
        // older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= 28) {
            CutoutHelper.applyShortEdges(window.attributes)
        }
    }
}

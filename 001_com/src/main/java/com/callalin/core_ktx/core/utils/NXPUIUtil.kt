/*
 * Holds static helpers that switch a window to edge-to-edge immersive display. hideSystemUI lays
 * content behind the system bars and hides them, and displayCutoutModeShortEdges lets content
 * extend into a display cutout.
 */
package com.callalin.core_ktx.core.utils

import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object NXPUIUtil {
    // Fullscreen
    @JvmStatic
    fun hideSystemUI(window: Window) {
        val compatController = createSystemBarController(window)
        // Turning off decor fitting lets content draw beneath the bars, so the layout does not
        // shift when they hide.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        compatController.hide(WindowInsetsCompat.Type.systemBars())
        // A swipe from the edge shows the bars only for a moment, and they then hide again.
        compatController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * The compat controller picks the window's insets controller from API 30 and the decor view's
     * system UI flags below it.
     */
    private fun createSystemBarController(window: Window): WindowInsetsControllerCompat {
        return WindowInsetsControllerCompat(window, window.decorView)
    }

    // Cutout mode
    @JvmStatic
    fun displayCutoutModeShortEdges(window: Window) {
        // The cutout mode field exists only from API 28, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= 28) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}

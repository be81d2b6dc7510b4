/*
 * Gives progress show, hide and query behaviour to any type that exposes a progress view.
 */
package com.callalin.platform.ui.interfaces

import android.view.View

interface NUIProgressView<T: View> : NUIProgress {
    val progressView: T

    override fun hideProgress() { progressView.visibility = View.GONE }

    /**
     * isShown also requires every ancestor view to be visible.
     */
    override fun isShowingProgress(): Boolean = progressView.isShown

    override fun showProgress() { progressView.visibility = View.VISIBLE }
}

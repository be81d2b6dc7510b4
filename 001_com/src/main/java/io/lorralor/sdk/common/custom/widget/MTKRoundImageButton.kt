/*
 * Wraps an ImageButton and a ProgressBar inflated from mtk_image_button_layout, setting the button
 * image from the mtk_src attribute or a default drawable. Enabling, showing the spinner and hiding
 * it are all posted to the main looper, so they run there in call order. Showing swaps the image
 * for the spinner and disables the button; hiding puts src back and re-enables it.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import io.lorralor.sharedmodule.R

class MTKRoundImageButton(context: Context, attributeSet: AttributeSet?): ConstraintLayout(context, attributeSet) {

    var button: ImageButton? = null
    var progressBar: ProgressBar? = null

    var src: Drawable? = null

    init {
        inflate(context, R.layout.mtk_image_button_layout, this)

        button = findViewById(R.id.image_button)
        progressBar = findViewById(R.id.loading_spinner)

        attributeSet?.let {
            val obtainedAttr = context.obtainStyledAttributes(it, R.styleable.MTKRoundImageButton, 0, 0)
            src = obtainedAttr.getDrawable(R.styleable.MTKRoundImageButton_mtk_src)
            if (src == null) {
                src = context.getDrawable(R.drawable.mtk_common_ic_baseline_add_comment_24)
            }
            button?.setImageDrawable(src)
            obtainedAttr.recycle()
        }
    }

    /**
     * The container is enabled at once, but the inner button changes only when the posted runnable
     * runs.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        Handler(Looper.getMainLooper()).post(EnableRunnable(
            view = this,
            isEnable = enabled
        ))
    }

    /**
     * The inner ImageButton handles taps on its own area, so the listener is set on it too. Taps
     * there reach the listener with the button, not this layout, as the view.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        button?.setOnClickListener(listener)
    }

    fun showLoadingSpinner() {
        Handler(Looper.getMainLooper()).post(LoadingActionRunnable(this))
    }

    fun hideLoadingSpinner() {
        Handler(Looper.getMainLooper()).post(ActionRunnable(this))
    }

    companion object {
        private class EnableRunnable(val view: MTKRoundImageButton, val isEnable: Boolean): Runnable {
            override fun run() {
                view.button?.isEnabled = isEnable
            }
        }

        private class LoadingActionRunnable(val view: MTKRoundImageButton): Runnable {
            override fun run() {
                view.runShowSpinner()
            }
        }

        private class ActionRunnable(val view: MTKRoundImageButton): Runnable {
            override fun run() {
                view.runHideSpinner()
            }
        }

        private fun MTKRoundImageButton.runShowSpinner() {
            button?.setImageDrawable(null)
            progressBar?.visibility = View.VISIBLE
            button?.isEnabled = false
        }

        private fun MTKRoundImageButton.runHideSpinner() {
            // Restores src as it stands now. If no AttributeSet was given, src is null and the
            // button shows no image.
            button?.setImageDrawable(src)
            progressBar?.visibility = View.GONE
            button?.isEnabled = true
        }
    }
}

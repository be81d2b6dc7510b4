/*
 * Puts a button and a progress spinner in one layout so the button text can give way to a spinner
 * while work runs. showLoadingSpinner saves the current text in buttonTitle, then blanks and
 * disables the button. hideLoadingSpinner restores that text and re-enables it. Both, like
 * setEnabled, post their work to the main looper, so they can be called from any thread and run in
 * call order.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import io.lorralor.sharedmodule.R

class MTKConfirmButton(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var loading: ProgressBar? = null
    private var button: Button? = null
    private var buttonTitle: CharSequence? = ""

    init {
        inflate(context, R.layout.mtk_bottom_confirm_botton_layout, this)
        button = findViewById(R.id.confirm_button_internal)
        loading = findViewById(R.id.loading_spinner)

        // Without attrs, buttonTitle stays empty until showLoadingSpinner saves the button's
        // layout text.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MTKConfirmButton, 0, 0)
            val title = resources.getText(typedArray.getResourceId(R.styleable.MTKConfirmButton_mtk_button_title, R.string.common_text_confirm))
            button?.text = title
            buttonTitle = title
            typedArray.recycle()
        }
    }

    fun hideLoadingSpinner() {
        // The GONE check runs on the calling thread, before posting.
        if (visibility == View.GONE) return

        Handler(Looper.getMainLooper()).post {
            // The visibility guard makes a repeated hide a no-op.
            if (loading?.visibility != View.GONE) {
                loading?.visibility = View.GONE
                button?.text = buttonTitle
                if (button?.isEnabled == false) {
                    button?.isEnabled = true
                }
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        Handler(Looper.getMainLooper()).post {
            super.setEnabled(enabled)
            button?.isEnabled = enabled
            // Light text when enabled and the base2 text color when disabled.
            val textColor = if(enabled) context.getColor(R.color.mtk_common_lightTextColor) else context.getColor(R.color.mtk_common_base2TextColor)
            button?.setTextColor(textColor)
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // Set on both, because the inner button takes its own taps and would otherwise keep them
        // from reaching l.
        button?.setOnClickListener(l)
    }

    fun setText(text: String) {
        // Updating buttonTitle means a later hideLoadingSpinner restores this text, not an older
        // one.
        buttonTitle = text
        button?.text = text
    }

    fun setTextColor(textColor: Int) {
        button?.setTextColor(textColor)
    }

    fun showLoadingSpinner() {
        if (visibility == View.GONE) return

        Handler(Looper.getMainLooper()).post {
            // Without this guard, a second call would save the blanked text over buttonTitle.
            if (loading?.visibility != View.VISIBLE) {
                loading?.visibility = View.VISIBLE
                buttonTitle = button?.text
                button?.text = ""
                if (button?.isEnabled == true) {
                    button?.isEnabled = false
                }
            }
        }
    }
}

/*
 * Wraps a platform AlertDialog in a DialogFragment, configured through chained setters that return
 * the same popup. The setters only store text, colors and callback blocks in fields.
 * onCreateDialog reads them to build the dialog, and onStart applies button colors and the
 * outside-tap rule once the buttons exist. The companion's click handlers run the stored blocks
 * and dismiss the dialog when outside taps are disabled. Configure the popup before showing it,
 * because the dialog reads the fields when it is created.
 */
package io.lorralor.sdk.common.custom.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.lorralor.sdk.common.util.Util
import io.lorralor.sharedmodule.R

class MTKPopup : DialogFragment() {

    private var _title: String? = null
    var positive: String? = null
    private var _text: String? = null
    private var _spannedText: Spanned? = null
    var negative: String? = null
    var thirdText: String? = null
    private var _confirmBlock: (() -> Unit)? = null
    private var _cancelBlock: (() -> Unit)? = null
    private var _dismissBlock: (() -> Unit)? = null
    private var _thirdButtonBlock: (() -> Unit)? = null

    var negativeColor: Int? = null
    var thirdColor: Int? = null
    var positiveColor: Int? = null
    var debugFeature: Boolean = false

    var outsideTapToDismiss: Boolean = true

    /**
     * Throws IllegalAccessException when the fragment has no host activity, for example if it is
     * not attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let { hostActivity ->
            val builder = android.app.AlertDialog.Builder(hostActivity)
            _title?.let {
                builder.setTitle(it)
            }

            // Plain text wins: the Spanned body is used only when no String body was set.
            if (!(this._text?.let { builder.setMessage(it) } != null)) {
                this._spannedText?.let {
                    builder.setMessage(it)
                }
            }

            // The positive button is always added; without setConfirmButtonText it uses the common
            // OK string.
            builder.setPositiveButton(this.positive ?: context?.resources?.getString(R.string.common_text_ok)) { dialogInterface, which ->
                runConfirmClick(this, dialogInterface, which)
            }
            // The negative button appears only after addCancelButtonText; the "DEFAULT" marker is
            // replaced by the common cancel string.
            this.negative?.let {
                builder.setNegativeButton(if (it == "DEFAULT") {
                    context?.resources?.getString(R.string.common_text_cancel)
                } else {
                    it
                }) { dialogInterface, which ->
                    runCancelClick(this, dialogInterface, which)
                }
            }

            // The neutral button is added only when third-button text was set.
            thirdText?.let {
                builder.setNeutralButton(it) { dialogInterface, which ->
                    runThirdButtonClick(this, dialogInterface, which)
                }
            }

            builder.create()
        } ?: throw IllegalAccessException("need")
    }

    /**
     * The dismiss block runs for every dismissal, whether it comes from a button, a back press or
     * an outside tap.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        _dismissBlock?.invoke()
    }
    /**
     * Colors are applied after super.onStart, because the AlertDialog's buttons exist only once
     * the dialog has been shown.
     */
    override fun onStart() {
        super.onStart()

        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(positiveColor ?: requireContext().getColor(R.color.mtk_common_primaryColor))

        // The negative and neutral buttons keep the theme color unless a color was set.
        negativeColor?.let {
            (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(it)
        }

        thirdColor?.let {
            (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(it)

        }

        (dialog as AlertDialog).setCanceledOnTouchOutside(outsideTapToDismiss)

        // In debug mode the message becomes selectable and enlarged to 22sp.
        if (debugFeature) {
            dialog?.findViewById<View>(android.R.id.message).let {
                val dialogText = it as TextView?
                dialogText?.setTextIsSelectable(true)
                dialogText?.setTextSize(22f)
            }
        }
    }

    /**
     * Passing null stores "DEFAULT", which onCreateDialog turns into the localized cancel text.
     */
    fun addCancelButtonText(negative: String?): MTKPopup {
        this.negative = negative ?: "DEFAULT"
        return this
    }

    fun setBodyText(body: String): MTKPopup {
        this._text = body
        return this
    }

    fun setBodyText(body: Spanned): MTKPopup {
        this._spannedText = body
        return this
    }

    fun setCancelBlock(cancel: () -> Unit): MTKPopup {
        this._cancelBlock = cancel
        return this
    }

    fun setCancelButtonColor(color: Int): MTKPopup {
        this.negativeColor = color
        return this
    }

    fun setConfirmBlock(confirm: () -> Unit): MTKPopup {
        this._confirmBlock = confirm
        return this
    }

    fun setConfirmButtonColor(color: Int): MTKPopup {
        this.positiveColor = color
        return this
    }

    fun setConfirmButtonText(confirm: String): MTKPopup {
        this.positive = confirm
        return this
    }

    fun setDebugTextSelectable(): MTKPopup {
        this.debugFeature = true
        return this
    }

    fun setDismissBlock(dismiss: () -> Unit): MTKPopup {
        this._dismissBlock = dismiss
        return this
    }

    fun setDismissOnOutSideTap(enable: Boolean): MTKPopup {
        this.outsideTapToDismiss = enable
        return this
    }

    fun setThirdButtonBlock(third: () -> Unit): MTKPopup {
        this._thirdButtonBlock = third
        return this
    }

    fun setThirdButtonColor(color: Int): MTKPopup {
        this.thirdColor = color
        return this
    }

    fun setThirdButtonText(third: String): MTKPopup {
        this.thirdText = third
        return this
    }

    fun setTitleText(title: String): MTKPopup {
        this._title = title
        return this
    }

    /**
     * Commits with state loss allowed, so showing after the host saved its state does not throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this@MTKPopup, tag)
        .commitAllowingStateLoss()
    }

    /**
     * Shows only when the context is a FragmentActivity; any other context shows nothing. The tag
     * is the empty string.
     */
    fun showWithContext(context: Context) {
        val fragmentManager: FragmentManager? = if (context is FragmentActivity)
            context.supportFragmentManager
        else
            null
        fragmentManager?.let { this.show(it, "") }
    }

    companion object {
        /**
         * Returns an ACTION_VIEW intent for a fixed web address; the caller has to start it.
         */
        fun createNexonEmailUpdateIntent (): Intent {
            return Intent("android.intent.action.VIEW", Uri.parse(
                "https://myinfo.example/"
            ))
        }

        /**
         * The cancel block runs first; the extra dismiss happens only when outside taps are
         * disabled.
         */
        @JvmStatic
        private fun runCancelClick(popup: MTKPopup, dialog: DialogInterface, which: Int) {
            popup._cancelBlock?.invoke()
            if (!popup.outsideTapToDismiss) {
                dialog.dismiss()
            }
        }
        /**
         * Adds haptic feedback to the positive button before running the confirm block.
         */
        @JvmStatic
        private fun runConfirmClick(popup: MTKPopup, dialog: DialogInterface, which: Int) {
            val button = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            Util.addHaptic(button) // 버튼에 햅틱 추가
            popup._confirmBlock?.invoke()

            if (!popup.outsideTapToDismiss) {
                dialog.dismiss()
            }
        }
        /**
         * Mirrors the confirm handler for the neutral button.
         */
        @JvmStatic
        private fun runThirdButtonClick(popup: MTKPopup, dialog: DialogInterface, which: Int) {
            val dialog = dialog as AlertDialog
            Util.addHaptic(dialog.getButton(AlertDialog.BUTTON_NEUTRAL))
            popup._thirdButtonBlock?.invoke()

            if (!popup.outsideTapToDismiss) {
                (dialog as Dialog).dismiss()
            }
        }


    }
}

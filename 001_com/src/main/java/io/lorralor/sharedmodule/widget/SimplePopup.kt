/*
 * Builds a plain alert dialog with an optional title, a message and up to three buttons, set up
 * through chained setters before it is shown. Its settings and blocks are ordinary fields, so a
 * dialog recreated by the fragment manager has none of them. onCreateDialog turns the fields into
 * AlertDialog builder calls. onStart colours the buttons and applies outside-tap dismissal once
 * the dialog is visible. onDismiss forwards every dismissal to the dismiss block.
 */
package io.lorralor.sharedmodule.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spanned
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.lorralor.sharedmodule.utils.getString

class SimplePopup : DialogFragment() {
    private var titleText: String? = null
    private var bodyText: String? = null
    private var bodySpanned: Spanned? = null
    var positive: String? = null
    var positiveColor: Int? = null
    var negative: String? = null
    var negativeColor: Int? = null
    var thirdText: String? = null
    var thirdColor: Int? = null
    private var confirmBlock: (() -> Unit)? = null
    private var cancelBlock: (() -> Unit)? = null
    private var thirdButtonBlock: (() -> Unit)? = null
    private var dismissBlock: (() -> Unit)? = null
    /**
     * Read in onStart for setCanceledOnTouchOutside and in each button handler, which calls
     * dismiss itself when this is false.
     */
    var outsideTapToDismiss: Boolean = true

    fun setTitleText(title: String?): SimplePopup {
        titleText = title
        return this
    }

    fun setBodyText(body: String?): SimplePopup {
        bodyText = body
        return this
    }

    fun setBodyText(body:Spanned): SimplePopup {
        bodySpanned = body
        return this
    }

    fun setConfirmButtonText(title: String?): SimplePopup {
        positive = title
        return this
    }

    fun setConfirmButtonColor(color: Int): SimplePopup {
        positiveColor = color
        return this
    }

    fun setCancelButtonColor(color: Int): SimplePopup {
        negativeColor = color
        return this
    }

    /**
     * A null title leaves any earlier cancel text as it is.
     */
    fun addCancelButtonText(title: String?): SimplePopup {
        if (title != null)
            negative = title
        return this
    }

    fun setThirdButtonText(title: String?): SimplePopup {
        thirdText = title
        return this
    }

    fun setThirdButtonColor(color: Int): SimplePopup {
        thirdColor = color
        return this
    }

    /**
     * Resolves the key at call time using the fragment's current context, which is null before the
     * fragment is attached. A null key resolves common_text_ok.
     */
    fun setConfirmButtonTextKey(key: String?): SimplePopup {
        positive = getString(this.context, key ?: "common_text_ok")
        return this
    }

    fun setConfirmBlock(block: (() -> Unit)?): SimplePopup {
        confirmBlock = block
        return this
    }

    fun setCancelBlock(block: (() -> Unit)?): SimplePopup {
        cancelBlock = block
        return this
    }

    fun setDismissBlock(block: (() -> Unit)?): SimplePopup {
        dismissBlock = block
        return this
    }

    fun setDismissOnOutSideTap(outsideTapToDismiss: Boolean): SimplePopup {
        this.outsideTapToDismiss = outsideTapToDismiss
        return this
    }

    fun setThirdButtonBlock(block: (() -> Unit)?): SimplePopup {
        thirdButtonBlock = block
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        if (activity != null) {
            val builder = AlertDialog.Builder(activity)
            titleText?.let {
                builder.setTitle(it)
            }

            // A String body wins over a Spanned one, so the Spanned body is set only when bodyText
            // is null.
            this.bodyText?.let {
                builder.setMessage(it)
            } ?: run {
                this.bodySpanned?.let {
                    builder.setMessage(it)
                }
            }

            // Without confirm text, a button labelled with the localized common_text_ok is added
            // instead, so the dialog always has a positive button.
            positive?.let {
                builder.setPositiveButton(it) { dialog, _ ->
                    this.confirmBlock?.let { it() }
                    if (!outsideTapToDismiss!!) {
                        dialog.dismiss()
                    }
                }
            } ?: run {
                builder.setPositiveButton(getString(context, "common_text_ok")) { dialog, _ ->
                    this.confirmBlock?.let { it() }
                    if (!outsideTapToDismiss!!) {
                        dialog.dismiss()
                    }
                }
            }

            // A neutral button is added only when thirdText is set; setting a block alone adds no
            // button.
            thirdText?.let {
                builder.setNeutralButton(it) { dialog, _ ->
                    this.thirdButtonBlock?.let { it() }

                    if (!outsideTapToDismiss!!) {
                        dialog.dismiss()
                    }
                }
            }

            // The cancel button appears when cancel text is set. Otherwise it appears only when a
            // cancel block exists, labelled common_text_cancel. With neither, there is no negative
            // button.
            negative?.let {
                builder.setNegativeButton(it) { dialog, _ ->
                    this.cancelBlock?.let { it() }

                    if (!outsideTapToDismiss!!) {
                        dialog.dismiss()
                    }
                }
            } ?: run {
                cancelBlock?.let {
                    builder.setNegativeButton(getString(this.context, "common_text_cancel")) { dialog, id ->
                        it()
                        if (!outsideTapToDismiss!!) {
                            dialog.dismiss()
                        }
                    }
                }
            }

            builder.create()?.let { return it }
        }

        throw IllegalAccessException("need")
    }

    /**
     * Runs for every dismissal, whether from a button, a back press or an outside tap. After a
     * button press, the dismiss block therefore runs after that button's own block.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissBlock?.let { it() }
    }

    /**
     * Colours are applied after super.onStart because that call shows the dialog, and only then
     * can the buttons be fetched.
     */
    override fun onStart() {
        super.onStart()
        positiveColor?.let { color ->
            val alertDialog = dialog as AlertDialog
            val button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setTextColor(color)
        }
        negativeColor?.let { color ->
            val alertDialog = dialog as AlertDialog
            val button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            button.setTextColor(color)
        }
        thirdColor?.let { color ->
            val alertDialog = dialog as AlertDialog
            val button = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            button.setTextColor(color)
        }

        (dialog as AlertDialog).setCanceledOnTouchOutside(outsideTapToDismiss)
    }

    /**
     * Commits with commitAllowingStateLoss, so showing after the activity has saved its state does
     * not throw, though the add may be lost on a state restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    fun showWithContext(context: Context) {
        // The context must be a FragmentActivity, otherwise the cast throws ClassCastException.
        val manager: FragmentManager = (context as FragmentActivity).supportFragmentManager
        show(manager, "")
    }
}

/*
 * Shows an AlertDialog with an optional title and message above a single text field from
 * R.layout.mtk_edittext_dialog_layout, and passes the typed text to confirmResultBlock when the
 * positive button is pressed. The display values go into the fragment arguments and are read back
 * through the delegated properties, while the three blocks live only on this instance.
 * onCreateDialog builds the views and stores editText, onStart then colors the two buttons, and
 * onDismiss runs dismissBlock after every dismissal, whichever action closed the dialog.
 */
package io.lorralor.sdk.common.custom.widget

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import io.lorralor.sharedmodule.R
import io.lorralor.sharedmodule.widget.FragmentArgument

/**
 * The colors are resolved color ints, not resource ids, because onStart passes them straight to
 * setTextColor.
 */
class MTKSimpleDialogTextInput(
    title: String? = null,
    text: String? = null,
    positive: String? = null,
    positiveColor: Int? = null,
    placeHolderText: String = "",
    negative: String? = null,
    negativeColor: Int? = null,

    // postive select handler
    var confirmResultBlock: ((String) -> Unit)? = null,

    // negative select handler
    var cancelBlock: (() -> Unit)? = null,

    // dialog dismiss handler
    var dismissBlock: (() -> Unit)? = null,
) : DialogFragment() {
    // The texts and colors are kept in the arguments, so a dialog that the fragment manager
    // recreates with the no-arg constructor (after a rotation or a process restore) shows them
    // again. The blocks are not kept and are null then.
    init {
        arguments = bundleOf(
            "title" to title, "text" to text, "positive" to positive, "positiveColor" to positiveColor,
            "placeHolderText" to placeHolderText, "negative" to negative, "negativeColor" to negativeColor
        )
    }

    val title: String? by FragmentArgument(null)
    val text: String? by FragmentArgument(null)
    val positive: String? by FragmentArgument(null)
    val positiveColor: Int? by FragmentArgument(null)
    val placeHolderText: String by FragmentArgument("")
    val negative: String? by FragmentArgument(null)
    val negativeColor: Int? by FragmentArgument(null)

    /**
     * Both stay null until onCreateDialog has run, so calling setInputType before the dialog is
     * created has no effect.
     */
    var editText: EditText? = null
    var v: View? = null

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Without an attached activity no dialog is built, and the method ends by throwing the
        // exception below instead.
        activity?.let {
            v = View.inflate(activity, R.layout.mtk_edittext_dialog_layout, null)
            editText = v?.findViewById(R.id.edit_text)
            // The placeholder is shown as the field's hint, so the empty default shows no hint.
            editText?.hint = placeHolderText
            val builder = AlertDialog.Builder(it)
            title?.run {
                builder.setTitle(this)
            }
            text?.run {
                builder.setMessage(this)
            }
            // A null label falls back to the shared OK string, and each of these handlers sends
            // the field's current text to confirmResultBlock.
            if (positive != null) {
                if (builder.setPositiveButton(positive) { dialog, which ->
                    confirmResultOnPositiveClick(dialog, which)
                } == null) {
                    builder.setPositiveButton(getString(R.string.common_text_ok)) { dialog, which ->
                        confirmResultOnPositiveDefaultClick(dialog, which)
                    }
                }
            } else {
                builder.setPositiveButton(getString(R.string.common_text_ok)) { dialog, which ->
                    confirmResultOnPositiveDefaultClick(dialog, which)
                }
            }

            // The cancel side follows the same pattern: a null label uses the shared Cancel
            // string, and each handler only calls cancelBlock.
            if (negative != null) {
                if (builder.setNegativeButton(negative) { dialog, which ->
                    cancelOnNegativeClick(dialog, which)
                } == null ) {
                    builder.setNegativeButton(getString(R.string.common_text_cancel)) { dialog, which ->
                        cancelOnNegativeDefaultClick(dialog, which)
                    }
                }
            } else {
                builder.setNegativeButton(getString(R.string.common_text_cancel)) { dialog, which ->
                    cancelOnNegativeDefaultClick(dialog, which)
                }
            }
            // The inflated layout holding the field becomes the dialog's custom content view.
            builder.setView(v)

            return builder.create()
        }
        throw IllegalAccessException("need")
    }
    /**
     * Also runs when a button click closes the dialog, so a caller that sets both cancelBlock and
     * dismissBlock gets both calls on a negative click.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissBlock?.invoke()
    }

    /**
     * The buttons are looked up only here, once the dialog is showing; a null color falls back to
     * the primary color for the positive button and the base2 text color for the negative one.
     */
    override fun onStart() {
        super.onStart()
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(positiveColor ?: requireContext().getColor(R.color.mtk_common_primaryColor))

        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(negativeColor ?: requireContext().getColor(R.color.mtk_common_base2TextColor))
    }

    /**
     * Expects an InputType flag value and must be called after onCreateDialog, when editText
     * exists.
     */
    fun setInputType(inputType: Int) {
        editText?.inputType = inputType
    }

    @Suppress("UNUSED_PARAMETER")
    private fun confirmResultOnPositiveDefaultClick(dialog: DialogInterface, which: Int) {
        // The text is passed exactly as typed at click time, without trimming.
        if (confirmResultBlock != null) {
            confirmResultBlock!!.invoke(editText?.text.toString())
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun confirmResultOnPositiveClick(dialog: DialogInterface, which: Int) {
        if (confirmResultBlock != null) {
            confirmResultBlock!!.invoke(editText?.text.toString())
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun cancelOnNegativeDefaultClick(dialog: DialogInterface, which: Int) {
        if (cancelBlock != null) {
            cancelBlock!!.invoke()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun cancelOnNegativeClick(dialog: DialogInterface, which: Int) {
        if (cancelBlock != null) {
            cancelBlock!!.invoke()
        }
    }


}

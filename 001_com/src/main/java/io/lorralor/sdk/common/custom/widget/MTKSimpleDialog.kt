/*
 * Shows an AlertDialog inside a DialogFragment with an optional title and message, a positive
 * button and, unless oneButton is set, a negative one. Defaults fill in missing labels and
 * colours. confirmBlock and cancelBlock run from the two buttons, and dismissBlock runs from
 * onDismiss.
 */
package io.lorralor.sdk.common.custom.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import io.lorralor.sharedmodule.R
import io.lorralor.sharedmodule.widget.FragmentArgument

class MTKSimpleDialog(
    title: String? = null,
    text: String? = null,
    positive: String? = null,
    positiveColor: Int? = null,
    negative: String? = null,
    negativeColor: Int? = null,
    oneButton: Boolean = false,
    var confirmBlock: (() -> Unit)? = null,
    var cancelBlock: (() -> Unit)? = null,
    var dismissBlock: (() -> Unit)? = null
) : DialogFragment() {
    // The texts, colors and button count are kept in the arguments, so a dialog that the fragment
    // manager recreates with the no-arg constructor (after a rotation or a process restore) shows
    // them again. The blocks are not kept and are null then.
    init {
        arguments = bundleOf(
            "title" to title, "text" to text, "positive" to positive, "positiveColor" to positiveColor,
            "negative" to negative, "negativeColor" to negativeColor, "oneButton" to oneButton
        )
    }

    val title: String? by FragmentArgument(null)
    val text: String? by FragmentArgument(null)
    val positive: String? by FragmentArgument(null)
    val positiveColor: Int? by FragmentArgument(null)
    val negative: String? by FragmentArgument(null)
    val negativeColor: Int? by FragmentArgument(null)
    val oneButton: Boolean by FragmentArgument(false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            title?.let { title -> builder.setTitle(title) }
            text?.let { text -> builder.setMessage(text) }
            // The label falls back to the common OK string when positive is null, and the negative
            // button falls back to the cancel string in the same way.
            builder.setPositiveButton(positive ?: getString(R.string.common_text_ok)) { _, _ ->
                confirmBlock?.invoke()
            }
            if (!oneButton) {
                builder.setNegativeButton(
                    negative ?: getString(R.string.common_text_cancel)
                ) { _, _ ->
                    cancelBlock?.invoke()
                }
            }

            // With no activity attached, the outer throw fires and no dialog is made.
            return builder.create() ?: throw IllegalAccessException("need")
        } ?: throw IllegalAccessException("need")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // AlertDialog dismisses itself after a button listener runs, so dismissBlock follows
        // confirmBlock or cancelBlock. A back press or an outside tap runs only dismissBlock.
        dismissBlock?.invoke()
    }

    /**
     * Colours are set here because the buttons exist only once the dialog is shown, which
     * super.onStart does. In onCreateDialog, getButton would still return null.
     */
    override fun onStart() {
        super.onStart()

        val dialog = getDialog() as AlertDialog
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setTextColor(positiveColor ?: requireContext().getColor(R.color.mtk_common_primaryColor))

        if (!oneButton) {
            val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.setTextColor(
                negativeColor ?: requireContext().getColor(
                    R.color.mtk_common_base2TextColor
                )
            )
        }
    }
}

package io.lorralor.sdk.common.custom.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import io.lorralor.sharedmodule.R

class MTKSimpleDialog(
    val title: String?,
    val text: String?,
    val positive: String?,
    val positiveColor: Int?,
    val negative: String?,
    val negativeColor: Int?,
    val oneButton: Boolean,
    var confirmBlock: (() -> Unit)?,
    var cancelBlock: (() -> Unit)?,
    var dismissBlock: (() -> Unit)?
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            title?.let { title -> builder.setTitle(title) }
            text?.let { text -> builder.setMessage(text) }
            // A null label falls back to the shared OK or Cancel string.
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

            return builder.create() ?: throw IllegalAccessException("need")
        } ?: throw IllegalAccessException("need")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including right after a button's confirm or cancel block.
        dismissBlock?.invoke()
    }

    override fun onStart() {
        super.onStart()

        // AlertDialog buttons exist only once the dialog is shown, so their colors are set here
        // rather than in onCreateDialog.
        val dialog = getDialog() as AlertDialog
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setTextColor(positiveColor ?: requireContext().getColor(R.color.mtk_common_primaryColor))

        if (!oneButton) {
            // The negative button exists only when oneButton is false.
            val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.setTextColor(
                negativeColor ?: requireContext().getColor(
                    R.color.mtk_common_base2TextColor
                )
            )
        }
    }
}

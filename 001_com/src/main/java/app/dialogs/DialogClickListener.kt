/*
 * Routes a dialog button click by kind: kinds 0 and 1 pass the click to static helpers on the
 * owner, cast to one of two popup classes; any other kind rebuilds a flow fragment's view, sets it
 * into that fragment's dialog and shows its current step again.
 */
package app.dialogs

import android.content.DialogInterface
import androidx.fragment.app.n_2
import flows.FlowFragment
import io.lorralor.sdk.common.custom.widget.MTKSimpleDialogTextInput
import io.lorralor.sharedmodule.widget.MTKPopupWithInput

/**
 * The owner must be of the class that matches kind, or the cast in onClick throws
 * ClassCastException.
 */
class DialogClickListener(
    val owner: n_2,
    val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                MTKPopupWithInput.g(owner as MTKPopupWithInput, di, i)
                return
            }

            1 -> {
                MTKSimpleDialogTextInput.g(owner as MTKSimpleDialogTextInput, di, i)
                return
            }

            else -> {
                val fragment = owner as FlowFragment
                // The new view goes into the dialog before showStep, so the step renders into
                // fresh content; with no dialog the view is built but never attached.
                val view = fragment.buildView(false)
                val dialog = fragment.getDialog()
                if (dialog != null) {
                    dialog.setContentView(view)
                }
                val currentStep = fragment.currentStep
                if (currentStep != null) {
                    fragment.showStep(currentStep)
                    return
                }
                return
            }
        }
    }
}

package com.callalin.platform.ui.promotion

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.callalin.core_ktx.core.extensions.truncateByBytes
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Promotion
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.databinding.NuiQrCodeDialogBinding

/**
 * Full-screen dialog that displays a QR code image with optional title.
 *
 * @see NUIPromotion for invocation logic
 */
internal class NUIQRCodeDialog : NUIDialogBase() {

    companion object {
        private const val KEY_QR_INFO = "key_qr_info"
        private const val KEY_QR_IMAGE = "key_qr_image"

        /**
         * Factory method to create the dialog with QR metadata and preloaded image.
         */
        fun newInstance(qrInfo: NUIQRCodeInfo, qrImage: Bitmap): NUIQRCodeDialog {
            return NUIQRCodeDialog().apply {
                this.qrImage = qrImage
                arguments = Bundle().apply {
                    // The full-screen theme travels in the arguments under this key together with
                    // the QR data.
                    putInt(
                        "android:theme",
                        R.style.ToyDialogThemeFullScreen
                    )
                    putSerializable(KEY_QR_INFO, qrInfo)
                    // Only the info lives in the arguments bundle. The bitmap is held in a field,
                    // so a recreated dialog has no image and dismisses itself.
                }
            }
        }
    }

    /**
     * Null when the argument is absent or of another type. onViewCreated dismisses the dialog in
     * that case.
     */
    private val qrInfo: NUIQRCodeInfo? by lazy {
        arguments?.getSerializable(KEY_QR_INFO) as? NUIQRCodeInfo
    }

    private var qrImage: Bitmap? = null

    private var binding: NuiQrCodeDialogBinding? = null
    /**
     * Valid only between createView and onDestroyView. Access outside that window throws
     * IllegalStateException.
     */
    private val b get() = checkNotNull(binding)

    private var callback: (() -> Unit)? = null

    /**
     * Inflates the QR dialog layout using view binding.
     *
     * @param inflater LayoutInflater instance.
     * @param container Parent view.
     * @return The root view of the dialog.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = NuiQrCodeDialogBinding.inflate(inflater, container, false)
        return b.root
    }

    /**
     * Called when the user presses the device back button.
     * Invokes the registered callback before dismissing.
     */
    override fun onBackPressed() {
        // Back and the close button share one behavior: invoke the listener, then dismiss.
        super.onBackPressed()
        callback?.invoke()
        dismiss()
    }

    /**
     * Releases the callback and binding references when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is dropped with the view and is not saved in the arguments. After
        // recreation, closing reports nothing unless setCloseListener is called again.
        callback = null
        binding = null
    }

    /**
     * Initializes the dialog views and handles user interactions.
     *
     * - Displays the QR image.
     * - Handles optional title visibility and layout constraints.
     * - Sets the close button behavior.
     *
     * If required data is missing, the dialog is dismissed.
     *
     * @param view The inflated dialog view.
     * @param savedInstanceState Previous instance state, if any.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val info = qrInfo
        val image = qrImage
        if (info == null || image == null) {
            ToyLog.e(
                Promotion.QR_CODE,
                "QR code info or image is missing, cannot display dialog"
            )
            dismiss()
            return
        }

        with(b) {
            if (info.title.isNullOrEmpty()) {
                tvTitle.visibility = View.GONE
            } else {
                // Long titles are cut to 80 bytes rather than 80 characters.
                tvTitle.text = (info.title ?: "").truncateByBytes(80)
            }
            ivQRCode.apply {
                setImageBitmap(image)
                val params = layoutParams as ConstraintLayout.LayoutParams
                // Without a title the image anchors to the parent top. With one it sits below
                // tvTitle. Setting -1 clears the other constraint so both are never active at
                // once.
                if (info.title.isNullOrEmpty()) {
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.topToBottom = -1
                } else {
                    params.topToTop = -1
                    params.topToBottom = R.id.tvTitle
                }
                layoutParams = params
            }

            btnClose.setOnClickListener {
                callback?.invoke()
                dismiss()
            }
        }
    }

    /**
     * Registers the callback that is invoked when the dialog is closed.
     */
    fun setCloseListener(listener: () -> Unit) {
        this.callback = listener
    }
}

/*
 * Shows upload progress as a whole-number percentage in a text view inflated from a view-binding
 * layout.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import io.lorralor.sdk.common.util.Util
import io.lorralor.sharedmodule.databinding.MtkUploadProgressViewBinding

class MTKUploadProgressView(context: Context) : ConstraintLayout(context, null) {

    val binding: MtkUploadProgressViewBinding = MtkUploadProgressViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        tag = "111234".toInt()
    }

    /**
     * Example: 512 uploaded of 2048 total gives 0.25 * 100 = 25 and shows "25%"; the fraction is
     * truncated rather than rounded, and the text update runs inside Util.runOnMainThread.
     */
    fun setUploadProgress(uploaded: Long, total: Long) {
        Util.runOnMainThread {
            val progress = ((uploaded.toFloat() / total) * 100).toInt()
            binding.progressTextView.text = progress.toString() + "%"
        }
    }
}

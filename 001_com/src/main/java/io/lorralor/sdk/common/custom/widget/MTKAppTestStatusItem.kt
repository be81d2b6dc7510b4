/*
 * A row with a title and a detail text whose color can be set, built on a view binding inflated
 * into itself. Each property reads from and writes straight to the bound text views and keeps no
 * copy of its own. The init block fills them from XML attributes.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import io.lorralor.sharedmodule.R
import io.lorralor.sharedmodule.databinding.MtkApptestStatusItemBinding

class MTKAppTestStatusItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    private val binding = MtkApptestStatusItemBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String
        get() = binding.apptestStatusTitle.text.toString()
        set(value) {
            binding.apptestStatusTitle.text = value
        }

    var detail: String
        get() = binding.apptestStatusDetail.text.toString()
        set(value) {
            binding.apptestStatusDetail.text = value
        }

    var detailColor: Int
        get() = binding.apptestStatusDetail.currentTextColor
        set(value) {
            binding.apptestStatusDetail.setTextColor(value)
        }

    /**
     * Declared after the properties it sets (they write through to binding, declared above).
     */
    init {
        // A null attrs is accepted here, and every lookup then falls back to its default.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MTKAppTestStatusItem)

        try {
            // Missing attributes fall back to the text "Completed", the text "10 minutes" and the
            // primary color.
            title = typedArray.getString(R.styleable.MTKAppTestStatusItem_mtk_status_title) ?: "Completed"
            detail = typedArray.getString(R.styleable.MTKAppTestStatusItem_mtk_status_detail) ?: "10 minutes"
            detailColor = typedArray.getColor(
                R.styleable.MTKAppTestStatusItem_mtk_status_color,
                context.getColor(R.color.mtk_common_primaryColor))
        } finally {
            // Recycled in finally, so the TypedArray goes back even if a lookup throws.
            typedArray.recycle()
        }
    }
}

/*
 * Shows one community thread as a tappable row with a colored label, a header, the thread title
 * and one media indicator. The header shows the thread's board title, or the caller's fallback
 * title when that is missing. The view binding is created in onFinishInflate, so bind works only
 * after inflation has finished. The two background drawables belong to this row and are recoloured
 * on every bind instead of being rebuilt.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.callalin.platform.ui.community.models.NUICommunityThread
import com.callalin.platform.ui.databinding.NuiCommunityHomeThreadBinding

class NUICommunityHomeThreadRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in onFinishInflate. Calling bind before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: NuiCommunityHomeThreadBinding

    private val labelBgDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
    }

    /**
     * 8dp is converted to pixels. At density 2.0 the radius is 16px.
     */
    private val headerBgDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = 8f * resources.displayMetrics.density
    }

    fun bind(
        thread: NUICommunityThread,
        labelColorInfo: Pair<String, String>,
        subBannerTitle: String,
        isRandomColor: Boolean,
        listener: (NUICommunityThread) -> Unit
    ) {
        // The second element is parsed as hex, and toInt keeps the low 32 bits as ARGB. "FF3366CC"
        // gives 0xFF3366CC, while a six-digit "3366CC" gives alpha 0. Non-hex text throws
        // NumberFormatException.
        val colorVal = labelColorInfo.second.toLong(16).toInt()

        // Random colors keep their RGB with fixed alphas for the backgrounds and tint the header text.
        val (labelBgColor, headerBgColor, txtColor) =
            if (isRandomColor) {
                // The colour's alpha is replaced by a fixed one. For 0xFF3366CC the label becomes
                // 0x663366CC (about 40%) and the header becomes 0x1A3366CC (about 10%). The header
                // text keeps the full colour.
                Triple(
                    (colorVal and 0x00FFFFFF or 0x66000000),
                    (colorVal and 0x00FFFFFF or 0x1A000000),
                    colorVal
                )
            } else {
                // The label and header share the exact parsed colour, so white text sits on a
                // solid background.
                Triple(
                    colorVal,
                    colorVal,
                    Color.WHITE
                )
            }

        labelBgDrawable.setColor(labelBgColor)
        binding.threadLabel.background = labelBgDrawable

        // A null or empty board title falls back to subBannerTitle.
        val headerText = thread.boardTitle?.takeIf { it.isNotEmpty() } ?: subBannerTitle
        binding.threadHeader.text = headerText
        headerBgDrawable.setColor(headerBgColor)
        binding.threadHeader.background = headerBgDrawable
        binding.threadHeader.setTextColor(txtColor)

        binding.threadTitle.text = thread.title

        // A survey shows only the survey icon. Otherwise the picture and video icons are set
        // independently, so both, one or neither may show.
        val isSurvey = thread.threadType == "SURVEY"

        binding.threadMediaIcSurvey.isVisible = isSurvey
        binding.threadMediaIcPicture.isVisible = !isSurvey && thread.pictureCount > 0
        binding.threadMediaIcVideo.isVisible = !isSurvey && thread.videoCount > 0

        // Each bind replaces the previous listener, so a reused row reports the thread it was last
        // bound to.
        setOnClickListener {
            listener.invoke(thread)
        }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        binding = NuiCommunityHomeThreadBinding.bind(this)
    }
}

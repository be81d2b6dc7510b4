/*
 * A full-area overlay that tints the screen with a translucent theme colour and shows a centred
 * indeterminate spinner. Everything is set up in init, so a single constructor call yields a ready
 * view.
 */
package com.callalin.platform.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils

import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUIThemeUtils

class NUIProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Being clickable and focusable lets the overlay take touches, keeping them from views
        // underneath.
        isClickable = true
        isFocusable = true
        setBackgroundColor(
            ColorUtils.setAlphaComponent(
                NUIThemeUtils.getAttributeData(context, R.attr.toyColorSecondaryHigh),
                77
            )
        )

        val progressBar = ProgressBar(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // constraints to the parent
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // Tying all four sides to the parent centres the spinner on both axes.
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // A null theme means the drawable is loaded without theme attributes applied.
            indeterminateDrawable = (resources.getDrawable(
                R.drawable.nx_progress_big_icon, null
            ))
        }
        addView(progressBar)
    }
}

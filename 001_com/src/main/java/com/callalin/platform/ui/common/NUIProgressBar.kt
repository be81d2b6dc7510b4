package com.callalin.platform.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUIThemeUtils

class NUIProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Being clickable and focusable, this overlay takes touches and focus instead of passing them
     * to the views beneath.
     */
    init {
        isClickable = true
        isFocusable = true
        setBackgroundColor(
            K.c_2.d(
                NUIThemeUtils.getAttributeData(context, R.attr.toyColorSecondaryHigh),
                77
            )
        )

        val progressBar = ProgressBar(context).apply {
            layoutParams = ConstraintLayout.a_2(
                ConstraintLayout.a_2.WRAP_CONTENT,
                ConstraintLayout.a_2.WRAP_CONTENT
            ).apply {
                // constraints to the parent
                i = 0
                t = 0
                v = 0
                l = 0
            }
            indeterminateDrawable = (resources.getDrawable(
                R.drawable.nx_progress_big_icon, null
            ))
        }
        // The spinner is the only child, centred by the four parent constraints.
        addView(progressBar)
    }
}

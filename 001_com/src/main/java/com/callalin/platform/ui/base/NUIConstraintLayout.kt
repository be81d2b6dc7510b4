/*
 * Gives constraint-based custom views one setup hook, initView, which runs after XML inflation
 * finishes, when child views already exist. A view built in code without inflation never calls it.
 */
package com.callalin.platform.ui.base

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

abstract class NUIConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    abstract fun initView()
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }
}

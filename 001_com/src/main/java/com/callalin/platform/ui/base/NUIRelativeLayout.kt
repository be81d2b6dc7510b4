/*
 * Gives relative-layout custom views a setup hook, initView, which runs after inflation from XML,
 * when children exist. Building the view in code without inflating it never invokes initView.
 */
package com.callalin.platform.ui.base

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

abstract class NUIRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    abstract fun initView()

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }
}

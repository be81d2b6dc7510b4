/*
 * Gives frame-based custom views a setup hook, initView, which runs after XML inflation so child
 * views can be looked up. Views created purely in code skip it.
 */
package com.callalin.platform.ui.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class NUIFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun initView()

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }
}

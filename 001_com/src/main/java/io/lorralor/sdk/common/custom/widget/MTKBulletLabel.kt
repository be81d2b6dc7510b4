/*
 * Inflates mtk_bullet_label into this layout and keeps its text view for setLabel. If that id is
 * absent, label stays null and setLabel does nothing.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import io.lorralor.sharedmodule.R

class MTKBulletLabel(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var label: TextView? = null

    init {
        inflate(context, R.layout.mtk_bullet_label, this)
        label = findViewById(R.id.lorralor_patch_label)
    }

    fun setLabel(text: String?) {
        label?.text = text
    }
}

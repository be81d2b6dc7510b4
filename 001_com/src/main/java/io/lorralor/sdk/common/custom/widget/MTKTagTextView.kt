/*
 * Draws a tag-style label: a text view whose background is a filled rounded rectangle built in
 * code from two XML attributes. The constructor reads the color and a corner-radius dimension
 * resource from the MTKTagTextView styleable, falling back to the base separator color and
 * corner5, then hands both to drawbBackground, which installs a GradientDrawable.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import io.lorralor.sharedmodule.R

class MTKTagTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        attrs?.let {
            val attrArrays = context.obtainStyledAttributes(
                attrs,
                R.styleable.MTKTagTextView,
                0,
                0
            )
            val backgroundColor = attrArrays.getColor(
                R.styleable.MTKTagTextView_mtk_tag_tv_background_color,
                context.getColor(R.color.mtk_common_baseSeperator)
            )
            val cornerRadiusResourceId = attrArrays.getResourceId(
                R.styleable.MTKTagTextView_mtk_tag_tv_corner_radius,
                R.dimen.corner5)

            // The resolved dimension is already in pixels and is used as is.
            val cornerRadiusTypedValue = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(cornerRadiusResourceId),
                resources.displayMetrics)

            attrArrays.recycle()
            // These padding values are raw pixels, so the inset does not scale with screen
            // density; like the background, it is applied only when attrs is non-null.
            setPadding(20, 6, 20, 6)
            drawbBackground(backgroundColor, cornerRadiusTypedValue)
        }
    }

    private fun drawbBackground(color: Int?, cornerRadius: Float?) {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = cornerRadius ?: 0f
        shape.setColor(color ?: Color.RED)
        background = shape
    }
}

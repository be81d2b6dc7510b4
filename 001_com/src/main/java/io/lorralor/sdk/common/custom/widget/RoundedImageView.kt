/*
 * Clips an image view to rounded corners in two ways at once: a round-rect outline with
 * clipToOutline turned on, and a rounded path clip applied in onDraw before the image is drawn.
 * Both read the same radius field, which the constructor takes from the cornerRadius XML attribute
 * and which the cornerRadius property can change later.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import io.lorralor.sharedmodule.R

class RoundedImageView: AppCompatImageView {

    /**
     * The outline provider reads mCornerRadius only when the outline is requested, so installing
     * it before the attribute is read still picks up the XML value.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        checkOutlineProvider()
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RoundedImageView,
            0, 0
        )

        val dimension = typedArray.getDimension(R.styleable.RoundedImageView_cornerRadius, 0f)
        typedArray.recycle()
        mCornerRadius = dimension
    }

    private fun checkOutlineProvider() {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(0, 0, view!!.width, view.height, mCornerRadius)
            }
        }
        clipToOutline = true
    }

    private var mCornerRadius: Float = 0f
    var cornerRadius: Float
        get() = mCornerRadius
        set(value) {
            // An equal value returns early; a new value reinstalls the outline provider so that
            // the outline uses the new radius.
            if (mCornerRadius == value)
                return
            mCornerRadius = value
            checkOutlineProvider()
        }

    /**
     * The path and rectangle are reused on every draw, so onDraw allocates nothing.
     */
    private val path = Path()
    private val rectF = RectF()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        rectF.set(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}

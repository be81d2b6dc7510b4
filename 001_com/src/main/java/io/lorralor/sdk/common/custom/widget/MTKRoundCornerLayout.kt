/*
 * Draws a LinearLayout background as a GradientDrawable with a fill, a stroke and rounded corners
 * (all four, or only the top two), optionally wrapped in a grey RippleDrawable, and can add a
 * centred spinner child. Attributes are read once in the constructor, which builds the background.
 * changeBGColorTo and changeBorderColorTo store the new colour and rebuild the background.
 * showLoadingIndicator and hideLoadingIndicator post runnables to the main looper that swap the
 * layout's children for the spinner and back and toggle isEnabled.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import io.lorralor.sdk.common.util.Util
import io.lorralor.sharedmodule.R

open class MTKRoundCornerLayout(context: Context, attributeSet: AttributeSet?): LinearLayout(context, attributeSet) {
    var progressBar: ProgressBar? = null

    var hasRipple: Boolean = false
    var hasLoading: Boolean = false
    var onlyTopRound: Boolean = false

    var backgroundColor: Int? = null
    var borderWidth: Float = 0F
    var borderColor: Int? = null
    var cornerR: Float = 0F

    init {
        attributeSet?.let {
            val obtainedAttr = context.obtainStyledAttributes(it, R.styleable.MTKRoundCornerLayout, 0, 0)
            hasRipple = obtainedAttr.getBoolean(R.styleable.MTKRoundCornerLayout_mtk_add_ripple, false)
            hasLoading = obtainedAttr.getBoolean(R.styleable.MTKRoundCornerLayout_mtk_add_loading, false)
            onlyTopRound = obtainedAttr.getBoolean(R.styleable.MTKRoundCornerLayout_mtk_only_top_round, false)
            backgroundColor = obtainedAttr.getColor(R.styleable.MTKRoundCornerLayout_mtk_background_color, context.getColor(R.color.mtk_common_primaryColor))
            borderWidth = obtainedAttr.getFloat(R.styleable.MTKRoundCornerLayout_mtk_border_width, 0F)
            borderColor = obtainedAttr.getColor(R.styleable.MTKRoundCornerLayout_mtk_border_color, context.getColor(R.color.mtk_common_transparent))
            // The attribute is read as a dimension resource id, with corner3 as the default, and
            // resolved to pixels. applyDimension with COMPLEX_UNIT_PX returns its input unchanged,
            // so a dimension resolving to 12px gives cornerR = 12.
            cornerR = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(obtainedAttr.getResourceId(R.styleable.MTKRoundCornerLayout_mtk_corner_radius, R.dimen.corner3)),
                resources.displayMetrics
            )
            obtainedAttr.recycle()

            // The background and spinner are built only inside this block, that is, only when an
            // AttributeSet is passed.
            makeBGDrawable(borderColor!!, borderWidth)
        }
    }

    private fun makeBGDrawable(borderColor: Int, borderWidth: Float) {
        val rippleColor = ColorStateList.valueOf(context.getColor(R.color.mtk_common_baseGrayColor))
        val contentDrawable = GradientDrawable()
        // The stroke width is truncated to an Int, so a borderWidth of 1.9 draws a 1px border.
        contentDrawable.setStroke(borderWidth.toInt(), borderColor)
        backgroundColor?.let {
            contentDrawable.setColor(it)
        }
        if (onlyTopRound) {
            // cornerRadii takes x,y pairs for top-left, top-right, bottom-right and bottom-left.
            // The first four values therefore round the top two corners, and the zeros keep the
            // bottom square.
            contentDrawable.cornerRadii = floatArrayOf(cornerR, cornerR, cornerR, cornerR, 0F, 0F, 0F, 0F)
        } else {
            contentDrawable.cornerRadius = cornerR
        }
        if (hasRipple) {
            // With a null mask the ripple is bounded by its content layer, so the grey ripple
            // stays inside the rounded shape.
            val rippleDrawable = RippleDrawable(rippleColor, contentDrawable, null)
            this.background = rippleDrawable
            this.isHapticFeedbackEnabled = true
        } else {
            this.background = contentDrawable
        }

        // The spinner is added as a child of this layout, so the show and hide loops below also
        // reach it. It is made once; a later colour change only re-tints it.
        if (hasLoading) {
            val isNew = progressBar == null
            if (isNew) progressBar = ProgressBar(context)

            val size = Util.convertDpToPixel(context, 24F).toInt()
            val lp = LayoutParams(size, size)
            lp.gravity = Gravity.CENTER
            // A primary-coloured background gets a light spinner. Any other colour, including one
            // set later by changeBGColorTo, gets the base text colour.
            if (backgroundColor == context.getColor(R.color.mtk_common_primaryColor)) {
                progressBar!!.indeterminateTintList = ColorStateList.valueOf(context.getColor(R.color.mtk_common_lightTextColor))
            } else {
                progressBar!!.indeterminateTintList = ColorStateList.valueOf(context.getColor(R.color.mtk_common_baseTextColor))
            }
            progressBar!!.layoutParams = lp
            if (isNew) {
                progressBar!!.visibility = GONE
                this.addView(progressBar)
            }
        }
    }

    fun changeBGColorTo(color: Int) {
        backgroundColor = color
        makeBGDrawable(this.borderColor!!, this.borderWidth)
    }

    fun changeBorderColorTo(color: Int) {
        this.borderColor = color
        makeBGDrawable(color, this.borderWidth)
    }

    fun showLoadingIndicator() {
        if (hasLoading) {
            // Visibility is read on the calling thread, but the change itself runs later on the
            // main looper. A null progressBar also passes this check.
            if (progressBar?.visibility != VISIBLE)
                Handler(Looper.getMainLooper()).post(
                    LoadingActionRunnable(
                        roundCornerLayout = this
                    )
                )
        }
    }

    fun hideLoadingIndicator() {
        if (hasLoading) {
            // The spinner starts out GONE, so a hide with no earlier show posts nothing.
            if (progressBar?.visibility != GONE)
                Handler(Looper.getMainLooper()).post(
                    ActionRunnable(
                        roundCornerLayout = this
                    )
                )
        }
    }

    companion object {
        /**
         * Every child is hidden, the spinner included, and the spinner is shown last; swapping
         * these steps would leave it hidden. Disabling the layout stops taps from reaching its
         * click listener while loading.
         */
        private class LoadingActionRunnable(val roundCornerLayout: MTKRoundCornerLayout ): Runnable {
            override fun run() {
                roundCornerLayout.run {
                    for (i in 0 until this.childCount) {
                        val child = this.getChildAt(i)
                        child.visibility = View.GONE
                    }
                    isEnabled = false
                    progressBar?.visibility = View.VISIBLE
                }
            }
        }

        /**
         * This reverses LoadingActionRunnable. Every child ends up VISIBLE whatever its state
         * before the show, and then the spinner is hidden again and the layout re-enabled.
         */
        private class ActionRunnable(val roundCornerLayout: MTKRoundCornerLayout ): Runnable {
            override fun run() {
                roundCornerLayout.run {
                    for (i in 0 until this.childCount) {
                        val child = this.getChildAt(i)
                        child.visibility = View.VISIBLE
                    }
                    isEnabled = true
                    progressBar?.visibility = View.GONE
                }
            }
        }
    }
}

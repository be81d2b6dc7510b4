/*
 * Progress spinner whose indeterminate drawable is chosen from two XML attributes, a size and a
 * video flag, read once during inflation. setUpProgressBar maps size 1 to the large drawable, or
 * to its video variant when the flag is set, and every other value to the small one.
 */
package io.lorralor.sdk.common.custom.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import io.lorralor.sharedmodule.R

class MTKProgressBarRound @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ProgressBar(context, attrs) {
  var size: Int? = null
  var isVideoPurpose = false

  init {
    context.theme.obtainStyledAttributes(
      attrs,
      R.styleable.MTKProgressBarRound,
      0, 0
    ).apply {
      try {
        size = getInteger(R.styleable.MTKProgressBarRound_mtk_progress_bar_size, 0)
        isVideoPurpose = getBoolean(R.styleable.MTKProgressBarRound_mtk_progress_bar_purpose, false)
        // Called after both attributes are read, because the drawable depends on both. Changing
        // size or isVideoPurpose later takes effect only if setUpProgressBar is called again.
        setUpProgressBar()
      } finally {
        // Runs in finally so the TypedArray is released even if reading an attribute throws.
        recycle()
      }
    }
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  fun setUpProgressBar() {
    indeterminateDrawable = when (size) {
      null,
      PB_SIZE_SMALL -> resources.getDrawable(R.drawable.nf_loading_small, context.theme)
      PB_SIZE_LARGE -> if (isVideoPurpose) resources.getDrawable(R.drawable.nf_loading_large_video, context.theme) else resources.getDrawable(R.drawable.nf_loading_large, context.theme)
      else -> resources.getDrawable(R.drawable.nf_loading_small, context.theme)
    }
  }

  companion object {
    const val PB_SIZE_SMALL = 0
    const val PB_SIZE_LARGE = 1
  }
}

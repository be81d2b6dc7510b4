/*
 * Profile picture slot that shows one of three children from its inflated layout: a text label, an
 * image or a group icon. Each method makes one child visible and hides the other two with GONE, so
 * the most recent call decides what appears.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import io.lorralor.sharedmodule.R

class MTKProfileImageLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
  var imageView: ImageView? = null
  var textView: TextView? = null
  var groupIconView: ImageView? = null

  init {
    View.inflate(context, R.layout.mtk_chat_profile_image_view, this)
    imageView = findViewById(R.id.image_view)
    textView = findViewById(R.id.text_view)
    groupIconView = findViewById(R.id.group_image_view)
  }

  fun setTextViewString(string: String) {
    textView?.visibility = View.VISIBLE
    textView?.text = string
    imageView?.visibility = View.GONE
    groupIconView?.visibility = View.GONE
  }

  fun showImage() {
    // Removes any tint applied to the image earlier, so it shows in its own colors.
    imageView?.clearColorFilter()
    imageView?.visibility = View.VISIBLE
    textView?.visibility = View.GONE
    groupIconView?.visibility = View.GONE
  }

  fun showGroupIcon() {
    imageView?.clearColorFilter()
    imageView?.visibility = View.GONE
    textView?.visibility = View.GONE
    groupIconView?.visibility = View.VISIBLE
  }
}

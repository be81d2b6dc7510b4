/*
 * Round numbered bullet built on MTKRoundCornerLayout. The binding inflates its layout into this
 * view, and setBullet makes the root square, recolors the inner background and sets the number
 * label.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import io.lorralor.sharedmodule.databinding.MtkRoundBulletBinding

class MTKRoundBullet @JvmOverloads constructor(context: Context, attr: AttributeSet?): MTKRoundCornerLayout(context, attr) {

  val binding: MtkRoundBulletBinding = MtkRoundBulletBinding.inflate(LayoutInflater.from(context), this, true)
  var textView: TextView = binding.numLabel
  var bg: MTKRoundCornerLayout = binding.bgLayout

  fun setBullet(width: Int, color: Int, num: String) {
    setWidth(width)
    bg.changeBGColorTo(color)
    textView.text = num
  }

  fun setWidth(width: Int) {
    // Height and width get the same value so the bullet stays square. The params are assigned back
    // so the view lays itself out again.
    binding.root.layoutParams.apply {
      this.height = width
      this.width = width
    }.also {
      binding.root.layoutParams = it
    }
  }
}

/*
 * Styles and fills ImageView slots with community banners. A slot either shows a banner image
 * chosen by screen orientation and forwards clicks, or falls back to the default banner drawable
 * with clicks removed. Both fills first clear any pending Glide request on the slot, so an older
 * load cannot overwrite the new content.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.target.Target
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.util.NUILoginUtil
import com.callalin.platform.ui.base.setOnSwallowClickListener
import com.callalin.platform.ui.community.models.NUICommunityBanner

internal fun ImageView.applyBannerSlotStyle(@ColorInt borderColor: Int, borderWidthDp: Float) {
    // Converts dp to px and truncates: 1.5dp at density 2.0 gives 3px, and 0.4dp at density 1.0
    // gives 0.
    val strokePx = (resources.displayMetrics.density * borderWidthDp).toInt()
    val background = GradientDrawable().apply {
        setColor(Color.TRANSPARENT)
        setStroke(strokePx, borderColor)
    }
    this.background = background
    // FIT_XY stretches the image to fill the slot, ignoring its aspect ratio.
    scaleType = ImageView.ScaleType.FIT_XY
}

internal fun applyEmptyBannerSlot(slot: ImageView) {
    Glide.with(slot).clear(slot)
    slot.setImageResource(R.drawable.community_main_banner_default)
    slot.setOnClickListener(null)
    // Passing a null listener alone leaves the view clickable, so clickability is turned off
    // explicitly.
    slot.isClickable = false
}

internal fun bindBannerSlot(
    slot: ImageView,
    banner: NUICommunityBanner,
    context: Context,
    onClick: (NUICommunityBanner) -> Unit
) {
    Glide.with(slot).clear(slot)
    // Portrait uses the vertical image URL; any other orientation uses the horizontal one.
    val imageUrl = if (NUILoginUtil.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
        banner.verticalImageUrl
    } else {
        banner.horizontalImageUrl
    }

    slot.setImageDrawable(null)
    if (!imageUrl.isNullOrEmpty()) {
        Glide.with(slot)
            .load(imageUrl)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
            .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
            .dontAnimate()
            .into(slot)
    } else {
        slot.setImageResource(R.drawable.community_main_banner_default)
    }

    slot.setOnSwallowClickListener {
        onClick(banner)
    }
}

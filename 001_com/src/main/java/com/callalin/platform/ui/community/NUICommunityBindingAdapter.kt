/*
 * Data binding adapters for community layouts: they set view sizes and dimension ratios, load
 * images with Glide, format epoch-second timestamps and bold a thread's headline prefix. Each is a
 * static function that generated binding code calls when the matching XML attribute is set, and
 * they share no state.
 */
package com.callalin.platform.ui.community

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.target.Target
import com.callalin.core.util.NXDateUtil
import com.callalin.platform.ui.community.models.NUICommunityThread
import java.util.Calendar

internal object NUICommunityBindingAdapter {

    /**
     * Applies only inside a ConstraintLayout; for any other parent the attribute is ignored.
     * Reassigning layoutParams triggers a new layout pass.
     */
    @JvmStatic
    @BindingAdapter("layout_constraintDimensionRatio")
    fun setConstraintDimensionRatio(view: View, ratio: String) {
        val parent = view.parent
        if (parent is ConstraintLayout) {
            val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = ratio
            view.layoutParams = layoutParams
        }
    }

    // Shows only the time for dates from today on, the full date for earlier ones.
    @JvmStatic
    @BindingAdapter("date4")
    fun setDateText(view: TextView, dateText: String) {
        // The cut-off is midnight today in the device's default time zone.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val currentTime = calendar.timeInMillis

        // dateText holds seconds since the epoch, so "1700000000" becomes 1700000000000 ms.
        // Non-numeric text throws NumberFormatException.
        val delayTime = dateText.toLong() * 1000L
        calendar.timeInMillis = delayTime

        view.text = if (delayTime >= currentTime) {
            NXDateUtil.formattedDate(calendar.time, "HH:mm")
        } else {
            NXDateUtil.formattedDate(calendar.time, "yyyy.MM.dd")
        }
    }

    @JvmStatic
    @BindingAdapter("android:layout_height")
    fun setHeight(view: View, @Px height: Number) {
        // Taking a Number lets the XML pass an Int or Float dimension. toInt truncates, so 12.7
        // becomes 12.
        val layoutParams = view.layoutParams
        layoutParams.height = height.toInt()
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter(value = ["url", "placeholder", "error"], requireAll = false)
    fun setImageUrl(
        imageView: ImageView,
        imageUrl: String?,
        empty: Drawable?,
        placeholder: Drawable?
    ) {
        // Attributes map to parameters by position: "placeholder" fills empty and "error" fills
        // placeholder. Without a URL, the placeholder drawable is shown, or the error drawable
        // when none is given.
        if (imageUrl.isNullOrBlank()) {
            imageView.setImageDrawable(empty ?: placeholder)
        } else {
            // Clearing first keeps a recycled view from showing its previous picture while the new
            // one loads.
            imageView.setImageDrawable(null)
            // Loads at full source size in ARGB_8888 for both still images and GIFs, with no fade.
            Glide.with(imageView)
                .load(imageUrl)
                .placeholder(empty)
                .error(placeholder)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .into(imageView)
        }
    }

    @JvmStatic
    @BindingAdapter("thread")
    fun setThreadWithHeadline(view: TextView, thread: NUICommunityThread) {
        val title = thread.title
        val headline = thread.headlineName

        if (headline.isNullOrEmpty()) {
            view.text = title
            return
        }

        // The bold span includes the brackets. For example, headline "News" with title "Hi" gives
        // "[News] Hi" with the first 6 characters bold.
        val bold = "[${thread.headlineName}]"
        val spannable = SpannableString(
            "$bold $title"
        )
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, bold.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannable
    }

    @JvmStatic
    @BindingAdapter("android:layout_width")
    fun setWidth(view: View, @Px width: Number) {
        val layoutParams = view.layoutParams
        layoutParams.width = width.toInt()
        view.layoutParams = layoutParams
    }
}

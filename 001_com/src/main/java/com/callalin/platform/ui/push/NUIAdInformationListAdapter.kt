/*
 * Shows NUIAdInformationItem settings rows in a RecyclerView, with every view type using the same
 * inflated row layout. Each bind reads the item's title, subtitle, checked and enabled state. The
 * first four order constants get a switch whose clicks go to the ItemClickListener. The
 * exact-alarm row instead shows its state in the title and underlines and bolds a localized phrase
 * in its subtitle. Nothing here calls a notify method, so changes to itemList show only once the
 * caller notifies the adapter.
 */
package com.callalin.platform.ui.push

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUISimpleRecyclerItem
import com.callalin.platform.ui.util.NUILocaleManager

class NUIAdInformationListAdapter(
    var itemList: MutableList<NUIAdInformationItem>,
    val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<NUIAdInformationListAdapter.NUIPushSettingsViewHolder>() {

    interface ItemClickListener {
        fun onClickItem(v: CompoundButton, adInformationItem: NUIAdInformationItem)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * The order value doubles as the view type, so RecyclerView pools holders apart for each row
     * kind.
     */
    override fun getItemViewType(position: Int): Int {
        return itemList[position].adInformationViewOrder
    }

    override fun onBindViewHolder(holder: NUIPushSettingsViewHolder, position: Int) {
        holder.bind(itemList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUIPushSettingsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.nui_simple_recycler_item, parent, false)
        return NUIPushSettingsViewHolder(view)
    }

    inner class NUIPushSettingsViewHolder(view: View) : NUISimpleRecyclerItem<NUIAdInformationItem>(view) {

        override fun bind(item: NUIAdInformationItem) {
            binding.root.isEnabled = item.isEnabled()

            binding.title.text = item.title
            // Hiding the description when it is empty stops a recycled row from showing a previous
            // subtitle.
            if (item.subTitle.isNotEmpty()) {
                binding.desc.text = item.subTitle
                binding.desc.visibility = View.VISIBLE
            } else {
                binding.desc.visibility = View.GONE
            }

            // A click listener is used rather than a checked-change listener, so setting isChecked
            // here never fires the callback. Only a user tap does that, after the switch has
            // already flipped itself.
            binding.onOffSwitch.isChecked = item.isChecked
            binding.onOffSwitch.isEnabled = item.isEnabled()

            when (item.adInformationViewOrder) {
                NUIAdInformationItem.ITEM_ORDER_AD_PUSH,
                NUIAdInformationItem.ITEM_ORDER_NIGHT_PUSH,
                NUIAdInformationItem.ITEM_ORDER_PHONE_NUMBER_COLLECTION,
                NUIAdInformationItem.ITEM_ORDER_EMAIL_COLLECTION -> {
                    binding.onOffSwitch.visibility = View.VISIBLE
                    // INVISIBLE keeps the arrow's space in the layout, while GONE removes it.
                    binding.rightArrowIcon.visibility = View.INVISIBLE

                    // The listener is replaced on every bind, so it reports the item currently
                    // shown rather than one bound earlier.
                    binding.onOffSwitch.setOnClickListener {
                        itemClickListener.onClickItem(
                            it as CompoundButton,
                            item
                        )
                    }
                }
                NUIAdInformationItem.ITEM_ORDER_EXACT_ALARM -> {
                    // For example, title "Exact alarm" with isChecked true becomes "Exact alarm
                    // (ON)".
                    val statusMessage = if (item.isChecked) "ON" else "OFF"
                    val title = "${item.title} ($statusMessage)"
                    val subTitle = item.subTitle

                    val highlightMessage = NUILocaleManager
                        .localizedContext(binding.root.context.applicationContext)
                        .getString(R.string.npres_exact_alarm_permission_desc_highlight)
                    val spannableText = SpannableStringBuilder(title)
                    val subTitleText = SpannableStringBuilder(subTitle)
                    val underlineSpan = UnderlineSpan()
                    // Case-insensitive and takes the last match. For example, "Allow alarms. Tap
                    // Allow" with "allow" gives start 18 and end 23.
                    val startIndex =
                        subTitleText.findLastIndexOfWord(highlightMessage)
                    val endIndex = startIndex + highlightMessage.length
                    // With EXCLUSIVE_EXCLUSIVE, text inserted at either boundary is not covered by
                    // the span.
                    subTitleText.setSpan(
                        underlineSpan,
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    subTitleText.setSpan(
                        StyleSpan(Typeface.BOLD),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    binding.title.text = spannableText
                    binding.desc.text = subTitleText

                    binding.onOffSwitch.visibility = View.GONE
                    binding.rightArrowIcon.visibility = View.GONE
                }
                else -> {
                    // Orders without a case get no switch or arrow.
                    binding.onOffSwitch.visibility = View.GONE
                    binding.rightArrowIcon.visibility = View.GONE
                }
            }
        }
    }
}

// Returns the start of the last case-insensitive occurrence of word, or -1 if none.
fun Spannable.findLastIndexOfWord(word: String): Int {
    var index = -1
    var startIndex = 0

    // Stops once the remaining text is shorter than the word, since no further match can fit.
    while (startIndex <= this.length - word.length) {
        val wordIndex = this.indexOf(word, startIndex, ignoreCase = true)
        if (wordIndex == -1) {
            break
        }
        index = wordIndex
        // Advancing by one rather than the word length finds overlapping matches. For example,
        // "aaa" searched for "aa" gives 1.
        startIndex = wordIndex + 1
    }

    return index
}

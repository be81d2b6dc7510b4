/*
 * Shows each consent entry as a list row with an optional external link or an agreement switch,
 * and reports taps back through the two constructor callbacks. Each holder keeps the entry it last
 * bound in item, and its single click listener reads that field when a tap happens. bind first
 * restores the full default layout, then hides parts according to the description and buttonType.
 * A link tap passes buttonUrl, and a switch tap passes placementCode, the switch's checked state
 * and the entry's list index.
 */
package com.callalin.platform.ui.board.adapter

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus
import com.callalin.platform.ui.board.NUIUserConsentListDialog.UserConsentInfo
import com.callalin.platform.ui.databinding.NuiUserConsentListViewItemBinding

@Suppress("unused")
class NUIUserConsentListAdapter(
    val items: List<UserConsentInfo>,
    val openExternalLinkCallback: (String) -> Unit,
    val setDataConsentStateCallback: (String, Boolean, Int) -> Unit
) :
    RecyclerView.Adapter<NUIUserConsentListAdapter.ConsentItemViewHolderBase>() {

    /**
     * bind matches buttonType against these strings; any other value leaves both the switch and
     * the link visible.
     */
    companion object {
        const val BUTTON_TYPE_NONE = "NO_BUTTON"
        const val BUTTON_TYPE_LINK = "EXTERNAL_LINK"
        const val BUTTON_TYPE_SWITCH = "TOGGLE_SWITCH_BUTTON"
    }

    override fun getItemCount() = items.size

    /**
     * There is one row layout, so viewType is not used.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ConsentItemViewHolderBase {
        val binding = NuiUserConsentListViewItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ConsentItemViewHolderBase(binding)
    }

    override fun onBindViewHolder(holder: ConsentItemViewHolderBase, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    inner class ConsentItemViewHolderBase(var binding: NuiUserConsentListViewItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set once per holder but reads item at tap time, so a recycled holder
            // reports the entry it currently shows; bind must run before any tap.
            binding.setOnClickListener { v ->
                when (v) {
                    binding.tvExternalLink -> {
                        openExternalLinkCallback(item.buttonUrl)
                    }
                    binding.switchUserAgreement -> {
                        val isUserAgree = binding.switchUserAgreement.isChecked
                        // indexOf returns the first entry equal to item, so duplicate entries all
                        // report the first one's position.
                        setDataConsentStateCallback(item.placementCode, isUserAgree, items.indexOf(item))
                    }
                }
            }
        }

        /**
         * Recycled holders keep the views hidden and the margins set for their previous entry, so
         * every bind starts from this all-visible, 16dp state.
         */
        private fun initView() {
            binding.switchUserAgreement.visibility = View.VISIBLE
            binding.tvExternalLink.visibility = View.VISIBLE
            binding.tvDescription.visibility = View.VISIBLE
            binding.subTitleView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // todo : need resource or attr
                topMargin = 16f.dpToPx().toInt()
                bottomMargin = 16f.dpToPx().toInt()
            }
        }

        lateinit var item: UserConsentInfo

        fun bind(item: UserConsentInfo) {
            this.item = item
            initView()
            binding.userConsentInfo = item

            // An empty description hides its text and widens the subtitle margins from 16dp to
            // 18dp.
            if (item.description.isEmpty()) {
                binding.tvDescription.visibility = View.GONE
                binding.subTitleView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // todo : need resource or attr
                    topMargin = 18f.dpToPx().toInt()
                    bottomMargin = 18f.dpToPx().toInt()
                }
            }

            when (item.buttonType) {
                BUTTON_TYPE_NONE -> {
                    binding.switchUserAgreement.visibility = View.GONE
                    binding.tvExternalLink.visibility = View.GONE
                }

                BUTTON_TYPE_LINK -> {
                    binding.switchUserAgreement.visibility = View.GONE
                    val nameStr = SpannableString(item.buttonName)
                    // The underline spans the whole name; an empty name gives a zero-length span.
                    nameStr.setSpan(UnderlineSpan(), 0, item.buttonName.length, 0)
                    binding.linkTitle = nameStr
                }

                BUTTON_TYPE_SWITCH -> {
                    binding.tvExternalLink.visibility = View.GONE
                    // With agreement equal to Agree the switch is enabled and checked; with
                    // Unknown it is disabled and unchecked.
                    binding.isSwitchEnabled = item.agreement != NXPUserConsentAgreementStatus.Unknown.value
                    binding.isUserAgreement = item.agreement == NXPUserConsentAgreementStatus.Agree.value
                }
            }
        }
    }
}

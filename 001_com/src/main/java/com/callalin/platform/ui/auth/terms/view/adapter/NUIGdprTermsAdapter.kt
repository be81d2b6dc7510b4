/*
 * Shows GDPR terms as rows of a checkbox and a description that can hold links, kept in two-way
 * sync with mutable NUITermsRecyclerItem objects. ListAdapter diffs each submitted list.
 * onBindViewHolder hands an item to its holder, which registers for the item's property and
 * checked callbacks and draws the item's state. Checkbox taps write back to item.checked, and
 * callbacks from the item refresh only the view that changed. Recycling calls unbind, so a holder
 * is registered only with the item it currently shows.
 */
package com.callalin.platform.ui.auth.terms.view.adapter

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsCheckedChangeListener
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsRecyclerItem
import com.callalin.platform.ui.databinding.NuiGdprTermsRecyclerItemBinding

internal class NUIGdprTermsAdapter : ListAdapter<NUITermsRecyclerItem, NUIGdprTermsAdapter.NUIGdprTermsViewHolder>(diffUtil) {
    companion object {
        /**
         * Rows are matched by id alone, so an item whose fields changed keeps its row and is
         * rebound rather than removed and inserted again.
         */
        private val diffUtil = object : DiffUtil.ItemCallback<NUITermsRecyclerItem>() {
            override fun areItemsTheSame(oldItem: NUITermsRecyclerItem, newItem: NUITermsRecyclerItem): Boolean {
                return oldItem.id == newItem.id
            }

            // contentEquals compares description characters only, so the same text with different
            // link spans counts as unchanged.
            override fun areContentsTheSame(oldItem: NUITermsRecyclerItem, newItem: NUITermsRecyclerItem): Boolean {
                return oldItem.id == newItem.id
                        && oldItem.checked == newItem.checked
                        && oldItem.enabled == newItem.enabled
                        && oldItem.description.contentEquals(newItem.description)
            }
        }
    }

    override fun onBindViewHolder(holder: NUIGdprTermsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUIGdprTermsViewHolder {
        val binding = NuiGdprTermsRecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NUIGdprTermsViewHolder(binding)
    }

    /**
     * Detaching here stops a later change on the old item from redrawing a row that now shows
     * another item.
     */
    override fun onViewRecycled(holder: NUIGdprTermsViewHolder) {
        super.onViewRecycled(holder)
        holder.unbind()
    }

    class NUIGdprTermsViewHolder(
        private val binding: NuiGdprTermsRecyclerItemBinding
    ) : RecyclerView.ViewHolder(binding.root), NUITermsRecyclerItem.NUITermsPropertyChangeListener, NUITermsCheckedChangeListener {

        /**
         * Null before the first bind and after unbind; checkbox taps then change nothing.
         */
        private var currentUITermsItem: NUITermsRecyclerItem? = null
        private var isUpdatingCheckbox = false

        init {
            binding.description.movementMethod = LinkMovementMethod.getInstance()
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                // Ignore changes made programmatically by updateCheckBox
                if (isUpdatingCheckbox) return@setOnCheckedChangeListener
                currentUITermsItem?.let { item ->
                    if (item.checked != isChecked) {
                        item.checked = isChecked
                    }
                }
            }
        }

        /**
         * During bind, updateUI runs while currentUITermsItem still points at the previous item.
         * Without this guard, the synchronous checked-change callback would copy the new item's
         * value into that old item.
         */
        private fun updateCheckBox(item: NUITermsRecyclerItem) {
            isUpdatingCheckbox = true
            binding.checkBox.isChecked = item.checked
            isUpdatingCheckbox = false
        }

        private fun updateDescription(item: NUITermsRecyclerItem) {
            binding.description.text = item.description
        }

        private fun updateEnabledState(item: NUITermsRecyclerItem) {
            binding.checkBox.isEnabled = item.enabled
            binding.description.isEnabled = item.enabled
        }

        private fun updateUI(item: NUITermsRecyclerItem) {
            updateCheckBox(item)
            updateEnabledState(item)
            updateDescription(item)
        }

        /**
         * Moves the registration from any previous item to termsItem. The log marks a bind on a
         * holder that was not unbound first.
         */
        fun bind(termsItem: NUITermsRecyclerItem) {
            ToyLog.dd("bind: termsId=${termsItem.id}, checked=${termsItem.checked}")
            currentUITermsItem?.let {
                ToyLog.i(Authentication.TERMS, "[NUIGDPRTermsAdapter] currentTermsItem reference already exist!")
                it.removePropertyChangeListener(this)
                it.removeCheckedChangeListener(this)
            }

            termsItem.addPropertyChangeListener(this)
            // The effect of HIGH on callback order is decided inside NUITermsRecyclerItem.
            termsItem.addCheckedChangeListener(this, NUITermsCheckedChangeListener.Priority.HIGH)
            updateUI(termsItem)
            // Assigned only after updateUI, which is why updateCheckBox needs its guard.
            currentUITermsItem = termsItem
        }

        override fun onPropertyChanged(
            item: NUITermsRecyclerItem,
            property: NUITermsRecyclerItem.PropertyType
        ) {
            when (property) {
                NUITermsRecyclerItem.PropertyType.DESCRIPTION -> updateDescription(item)
                NUITermsRecyclerItem.PropertyType.ENABLED -> updateEnabledState(item)
            }
        }

        /**
         * Ignores isChecked and re-reads item.checked through the guarded updater, so the change
         * is not echoed back.
         */
        override fun onCheckedChanged(item: NUITermsRecyclerItem, isChecked: Boolean) {
            updateCheckBox(item)
        }

        /**
         * Does nothing beyond the null assignment when no item is bound.
         */
        fun unbind() {
            currentUITermsItem?.let {
                it.removePropertyChangeListener(this)
                it.removeCheckedChangeListener(this)
            }
            currentUITermsItem = null
        }
    }
}

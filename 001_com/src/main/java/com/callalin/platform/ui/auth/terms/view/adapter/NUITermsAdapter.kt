/*
 * Shows a list of terms rows, each with a checkbox, a description that can hold links and an arrow
 * button, kept in two-way sync with mutable NUITermsRecyclerItem objects. ListAdapter diffs
 * submitted lists by id and by visible state. Binding registers the holder as the item's property
 * and checked listener and then draws the item. Checkbox taps write to item.checked, and item
 * callbacks refresh single views. Taps on the description or the arrow report the item's id to
 * that item's termsItemClickListener. Recycling unregisters the holder from its item.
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
import com.callalin.platform.ui.databinding.NuiTermsRecyclerItemBinding

internal class NUITermsAdapter : ListAdapter<NUITermsRecyclerItem, NUITermsAdapter.NUITermsViewHolder>(diffUtil) {
    companion object {
        val diffUtil: DiffUtil.ItemCallback<NUITermsRecyclerItem> = object : DiffUtil.ItemCallback<NUITermsRecyclerItem>() {
            // An id match keeps the same row even when checked, enabled or description changed.
            override fun areItemsTheSame(oldItem: NUITermsRecyclerItem, newItem: NUITermsRecyclerItem): Boolean {
                return oldItem.id == newItem.id
            }

            // Description text is compared by characters, ignoring spans, so link-only changes do
            // not cause a rebind.
            override fun areContentsTheSame(oldItem: NUITermsRecyclerItem, newItem: NUITermsRecyclerItem): Boolean {
                return oldItem.id == newItem.id
                        && oldItem.checked == newItem.checked
                        && oldItem.enabled == newItem.enabled
                        && oldItem.description.contentEquals(newItem.description)
            }
        }
    }

    override fun onBindViewHolder(holder: NUITermsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUITermsViewHolder {
        val binding = NuiTermsRecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NUITermsViewHolder(binding)
    }

    /**
     * Unregisters the holder so the item it no longer shows cannot update it.
     */
    override fun onViewRecycled(holder: NUITermsViewHolder) {
        super.onViewRecycled(holder)
        holder.unbind()
    }

    class NUITermsViewHolder(
        private val binding: NuiTermsRecyclerItemBinding
    ) : RecyclerView.ViewHolder(binding.root), NUITermsRecyclerItem.NUITermsPropertyChangeListener, NUITermsCheckedChangeListener {

        /**
         * Both checkbox taps and click reports read this item, so both are ignored while it is
         * null.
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

            // Description and arrow taps take the same path, so either reports the same item id.
            binding.description.setOnClickListener { notifyItemClickEvent() }
            binding.arrowButton.setOnClickListener { notifyItemClickEvent() }
        }

        /**
         * Nothing happens when no item is bound or the bound item has no termsItemClickListener.
         * Only the id is passed on.
         */
        private fun notifyItemClickEvent() {
            currentUITermsItem?.let { item ->
                item.termsItemClickListener?.onClickTerms(item.id)
            }
        }

        /**
         * bind calls updateUI before it assigns currentUITermsItem. Without the flag, the
         * synchronous checkbox callback would write the new item's value into the previously bound
         * item.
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
         * Swaps the listener registration from any previous item to termsItem, draws it, and only
         * then records it as current. The log flags a rebind without unbind.
         */
        fun bind(termsItem: NUITermsRecyclerItem) {
            ToyLog.dd("bind: termsId=${termsItem.id}, checked=${termsItem.checked}")
            currentUITermsItem?.let {
                ToyLog.i(Authentication.TERMS, "[NUITermsAdapter] currentTermsItem reference already exist!")
                it.removePropertyChangeListener(this)
                it.removeCheckedChangeListener(this)
            }

            termsItem.addPropertyChangeListener(this)
            // How HIGH orders this callback among others is decided by NUITermsRecyclerItem.
            termsItem.addCheckedChangeListener(this, NUITermsCheckedChangeListener.Priority.HIGH)
            updateUI(termsItem)
            currentUITermsItem = termsItem
        }

        /**
         * Refreshes only the view tied to the changed property; the checkbox is handled by
         * onCheckedChanged.
         */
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
         * Re-reads item.checked instead of using isChecked, and goes through the guarded updater
         * to avoid writing back.
         */
        override fun onCheckedChanged(item: NUITermsRecyclerItem, isChecked: Boolean) {
            updateCheckBox(item)
        }

        /**
         * Calling it on an unbound holder only reassigns null.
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

/*
 * Shows a list of text lines in a RecyclerView, binding each one into an inflated header item
 * layout. Submitted lists are diffed with a callback that treats two items as the same only when
 * they are the identical object, and as unchanged when their characters match.
 */
package com.callalin.platform.ui.auth.terms.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.databinding.NuiSimpleListHeaderItemBinding

internal class NUISimpleListHeaderAdapter : ListAdapter<CharSequence, NUISimpleListHeaderAdapter.NUISimpleHeaderViewHolder>(diffUtil) {
    override fun onBindViewHolder(holder: NUISimpleHeaderViewHolder, position: Int) =
        holder.updateView(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUISimpleHeaderViewHolder {
        val binding =
            NuiSimpleListHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        return NUISimpleHeaderViewHolder(binding)
    }

    internal class NUISimpleHeaderViewHolder(
        val binding: NuiSimpleListHeaderItemBinding
    ): RecyclerView.ViewHolder(binding.root) {
        fun updateView(text: CharSequence) {
            ToyLog.dd("updateView:$text")
            // The text is set on every bind because a recycled holder still shows the previous
            // item's text.
            binding.simpleHeaderDescription.text = text
        }
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<CharSequence>() {
            override fun areItemsTheSame(
                oldItem: CharSequence,
                newItem: CharSequence
            ): Boolean {
                // This compares references, so an equal string held in a new instance counts as a
                // different item and is removed and reinserted rather than updated in place.
                return oldItem === newItem
            }

            override fun areContentsTheSame(
                oldItem: CharSequence,
                newItem: CharSequence
            ): Boolean {
                return oldItem.contentEquals(newItem)
            }
        }
    }
}

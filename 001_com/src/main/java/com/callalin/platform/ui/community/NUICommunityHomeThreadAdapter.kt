/*
 * Binds up to four of the view model's threads into rows and gives each row a label color keyed by
 * boardId. onBindViewHolder looks the boardId up in subBannerLabelColorInfos first. On a miss it
 * marks the row neutral and takes a color from the view model's shared randomLabelColor list
 * through firstOrRandomExceptUsed.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.community.models.NUICommunityThread

class NUICommunityHomeThreadAdapter(
    val context: Context,
    val viewModel: NUICommunityHomeBannerViewModelBase,
    val listener: (thread: NUICommunityThread) -> Unit,
) : ListAdapter<NUICommunityThread, NUICommunityHomeThreadAdapter.ThreadViewHolder>(DiffCallback) {
    /**
     * Must be assigned before the first bind, since onBindViewHolder reads it and lateinit throws
     * otherwise.
     */
    internal lateinit var subBannerLabelColorInfos: List<Pair<String, String>>
    class ThreadViewHolder(val row: NUICommunityHomeThreadRow) : RecyclerView.ViewHolder(row)

    object DiffCallback : DiffUtil.ItemCallback<NUICommunityThread>() {
        // Identity needs both threadId and boardId to match, so the same threadId on two boards
        // counts as two items.
        override fun areItemsTheSame(old: NUICommunityThread, new: NUICommunityThread): Boolean =
            old.threadId == new.threadId && old.boardId == new.boardId


        override fun areContentsTheSame(old: NUICommunityThread, new: NUICommunityThread): Boolean =
            old == new
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreadViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.nui_community_home_thread, parent, false)
        // The cast requires the inflated layout's root view to be a NUICommunityHomeThreadRow.
        return ThreadViewHolder(view as NUICommunityHomeThreadRow)
    }

    override fun onBindViewHolder(holder: ThreadViewHolder, position: Int) {
        val thread = getItem(position)
        val key = thread.boardId.toString()
        val matched = subBannerLabelColorInfos.find { it.first == key }
        val isNeutral = (matched == null)
        val selectedColor = matched ?: firstOrRandomExceptUsed(viewModel.randomLabelColor, key)
        holder.row.bind(
            thread,
            selectedColor,
            viewModel.subBannerTitle,
            isNeutral,
            listener
        )
    }

    /**
     * Returns how many threads were submitted, from 0 to 4.
     */
    fun resetThreads(): Int {
        val newList: List<NUICommunityThread> =
            viewModel.threads.take(4)
        submitList(newList)
        return newList.size
    }
}

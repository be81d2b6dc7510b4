/*
 * Lists the threads of the current page. It reads the count from currentPageThreadSize and each
 * item from getThread(position) on the shared view model. Each holder writes the thread and an
 * author line into data-binding variables. It sends taps to viewModel.onThreadClick. The count
 * must stay within the range getThread accepts.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.community.models.NUICommunityThread
import com.callalin.platform.ui.databinding.NuiCommunityThreadItemType4LightBinding

class NUICommunityHomeType4ThreadAdapter(
    private val context: Context,
    private val viewModel: NUICommunityHomeType4ViewModel
) : RecyclerView.Adapter<NUICommunityHomeType4ThreadAdapter.NUIThreadItemViewHolder>() {

    /**
     * Read each time the RecyclerView asks. A change in the view model is only shown after a
     * notify call.
     */
    override fun getItemCount(): Int {
        return viewModel.currentPageThreadSize
    }

    /**
     * Inflates with the constructor's context, not parent.context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUIThreadItemViewHolder {
        return NUIThreadItemViewHolder(
            NuiCommunityThreadItemType4LightBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            ),
            viewModel
        )
    }

    override fun onBindViewHolder(holder: NUIThreadItemViewHolder, position: Int) {
        holder.bind(viewModel.getThread(position))
    }

    inner class NUIThreadItemViewHolder(
        private val binding: NuiCommunityThreadItemType4LightBinding,
        private val viewModel: NUICommunityHomeType4ViewModel
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(thread: NUICommunityThread) {
            binding.thread = thread
            // With no sub-board threads the author line shows the thread's board title. Otherwise
            // it shows the user's nickname, which is null when there is no user.
            binding.threadAuthor = if (viewModel.subBoardThreads.isEmpty()) {
                thread.boardTitle
            } else {
                thread.user?.nickname
            }
            // Applies the bindings now instead of on the next frame, so a reused row does not
            // briefly show its previous thread.
            binding.executePendingBindings()
        }

        /**
         * Set once per holder, it reads binding.thread at tap time and so follows the latest bind.
         * It does nothing while no thread is bound.
         */
        init {
            binding.root.setOnClickListener {
                binding.thread?.let { thread -> viewModel.onThreadClick(thread) }
            }
        }
    }
}

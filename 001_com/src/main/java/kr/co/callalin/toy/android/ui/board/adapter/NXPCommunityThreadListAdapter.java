/*
 * Shows one page of at most four threads from a stored list. setThreads copies the list and
 * refreshes the view, and setPage picks a 1-based page. getItemCount and getThread both offset
 * into the list by the page index times four. Items holding a thread send clicks to the listener
 * when one is set; empty items get no click handler.
 */
package kr.co.callalin.toy.android.ui.board.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.board.result.model.NXToyCommunityThread;
import kr.co.callalin.toy.android.ui.board.holder.ThreadItemViewHolder;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityThreadListener;
import kr.co.callalin.toy.android.ui.board.view.type4.NXPCommunityThreadItemType4;

public class NXPCommunityThreadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<NXToyCommunityThread> threads = new ArrayList<>();
    private final Context context;
    private NXPCommunityThreadListener threadClickListener;
    /**
     * Zero-based page index; setPage stores the 1-based argument minus one.
     */
    private int page = 0;

    public NXPCommunityThreadListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument clears the list. notifyDataSetChanged rebinds all items.
     */
    public void setThreads(List<NXToyCommunityThread> threads) {
        this.threads.clear();
        if (threads != null) {
            this.threads.addAll(threads);
        }
        notifyDataSetChanged();
    }

    /**
     * There is no notify call here, so the visible threads change only after a rebind, for example
     * through setThreads.
     */
    public void setPage(int page) {
        this.page = page - 1;
    }

    public void setThreadClickListener(NXPCommunityThreadListener listener) {
        this.threadClickListener = listener;
    }

    private NXToyCommunityThread getThread(int position) {
        // Example: page index 2 and position 1 give list index 2 * 4 + 1 = 9. Null is returned
        // past the end of the list.
        int itemPosition = page * 4 + position;

        if ((position < 0) || (itemPosition >= threads.size()))
            return null;
        else
            return threads.get(itemPosition);
    }

    private void notifyOnClickThread(NXToyCommunityThread thread) {
        if (threadClickListener != null) {
            threadClickListener.onClickThread(thread);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The item layout's root must be an NXPCommunityThreadItemType4 or this cast throws.
        NXPCommunityThreadItemType4 threadItem = (NXPCommunityThreadItemType4) inflater.inflate(R.layout.nxp_community_thread_item_type4, parent, false);

        return new ThreadItemViewHolder(threadItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NXToyCommunityThread thread = getThread(position);

        if (holder instanceof ThreadItemViewHolder) {
            ThreadItemViewHolder viewHolder = (ThreadItemViewHolder) holder;
            viewHolder.setThread(thread);
            // An item without a thread gets no click handler, so tapping it does nothing.
            if (thread == null) {
                viewHolder.setThreadClickListener(null);
            } else {
                viewHolder.setThreadClickListener(clickedThread -> notifyOnClickThread(clickedThread));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The last page can be shorter: with 10 threads, page index 2 gives min(4, 10 - 8) = 2
        // items.
        return Math.min(4, threads.size() - page * 4);
    }
}

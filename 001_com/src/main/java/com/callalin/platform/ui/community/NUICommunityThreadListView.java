/*
 * Vertical RecyclerView of thread rows under a title. initView builds the layout manager and
 * adapter. setThreads copies the given threads into the adapter and refreshes the whole list. Each
 * row is an inflated NUICommunityThreadItem whose clicks go through notifyOnClickThread to the
 * Kotlin function set with setThreadListener. Until initView has created the adapter, setThreads
 * and setScreenOrientation do nothing.
 */
package com.callalin.platform.ui.community;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIConstraintLayout;
import com.callalin.platform.ui.community.interfaces.NUICommunityContentView;
import com.callalin.platform.ui.community.models.NUICommunityThread;

import java.util.ArrayList;
import java.util.List;

public class NUICommunityThreadListView extends NUIConstraintLayout implements NUICommunityContentView {

    /**
     * Kotlin function type so Kotlin callers can pass a lambda; it is called with the clicked
     * thread, and its Unit result is ignored.
     */
    private Function1<? super NUICommunityThread, Unit> threadListener;
    private TextView titleView;
    private ThreadListAdapter adapter;

    public NUICommunityThreadListView(Context context) {
        super(context);
    }

    public NUICommunityThreadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NUICommunityThreadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the click listener of each adapter row.
     */
    void notifyOnClickThread(NUICommunityThread thread) {
        if (threadListener != null) threadListener.invoke(thread);
    }

    @Override
    public void initView() {
        this.titleView = this.findViewById(R.id.title_view);

        RecyclerView recyclerView = this.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            // Tells the RecyclerView that its own size does not depend on the adapter's contents.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThreadListAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Forwards the orientation to the adapter, which only stores it.
     */
    @Override
    public void setScreenOrientation(int orientation) {
        if (adapter != null) {
            adapter.setOrientation(orientation);
        }
    }

    public void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void setThreadListener(Function1<? super NUICommunityThread, Unit> threadListener) {
        this.threadListener = (Function1<? super NUICommunityThread, Unit>)threadListener;
    }

    /**
     * Threads passed before initView are dropped, because the adapter is still null.
     */
    public void setThreads(List<NUICommunityThread> threads) {
        if (adapter != null) {
            adapter.setThreads(threads);
        }
    }

    /**
     * Holder for one row; the cast in setThread works because onCreateViewHolder only creates
     * NUICommunityThreadItem rows.
     */
    public static class ThreadItemViewHolder extends RecyclerView.ViewHolder {
        public ThreadItemViewHolder(NUICommunityThreadItem itemView) {
            super(itemView);
        }

        public void setThread(NUICommunityThread thread) {
            ((NUICommunityThreadItem)itemView).setThread(thread);
        }
    }

    /**
     * Inner class, so it can use the outer view's getContext and notifyOnClickThread.
     */
    public class ThreadListAdapter extends RecyclerView.Adapter<ThreadItemViewHolder> {
        /**
         * The adapter's own copy, so later changes to the caller's list appear only after another
         * setThreads call.
         */
        private final List<NUICommunityThread> threads = new ArrayList<>();
        private int orientation = 0;

        public ThreadListAdapter() {}

        public void setOrientation(int orientation) {
            if (this.orientation == orientation) return;

            this.orientation = orientation;
        }

        @Override
        public int getItemCount() {
            return threads.size();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setThreads(List<NUICommunityThread> threads) {
            // A null argument leaves the list empty.
            this.threads.clear();
            if (threads != null) this.threads.addAll(threads);
            notifyDataSetChanged();
        }

        /**
         * An out-of-range index yields null, and a row bound to null keeps its previous content.
         */
        private NUICommunityThread getThread(int index) {
            if (index >= 0 && index < this.threads.size()) {
                return this.threads.get(index);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(ThreadItemViewHolder holder, int position) {
            holder.setThread(getThread(position));
        }

        @Override
        public ThreadItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NUICommunityThreadItem threadItem = ((NUICommunityThreadItem)LayoutInflater.from(getContext())
                    .inflate(R.layout.nui_community_thread_item_light, parent, false));

            // The listener is attached once per created row; recycled rows report whichever thread
            // they were last bound to.
            threadItem.setOnClickThreadListener(thread -> notifyOnClickThread(thread));
            return new ThreadItemViewHolder(threadItem);
        }
    }
}

/*
 * Filters a fixed list of strings by case-insensitive substring, so "an" matches "Banana". A blank
 * or whitespace-only query shows every item.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.annotation.LayoutRes

class MTKContainsMatchArrayAdapter(context: Context, @LayoutRes layoutResId: Int, private val items: List<String>
) : ArrayAdapter<String>(
    context, layoutResId, items.toMutableList()
) {
    /**
     * Keeps clear and addAll from each notifying, so publishResults sends a single notification.
     */
    init { setNotifyOnChange(false) }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val q = constraint?.toString()?.trim().orEmpty()
            val filtered = if (q.isEmpty()) items else items.filter { it.contains(q, ignoreCase = true) }
            return FilterResults().apply {
                values = filtered
                count = filtered.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            val newItems = (results?.values as? List<String>).orEmpty()
            clear()
            addAll(newItems)
            // An empty result invalidates the data instead of reporting a change.
            if ((results?.count ?: 0) > 0) notifyDataSetChanged() else
                notifyDataSetInvalidated()
        }
    }
}

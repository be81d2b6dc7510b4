/*
 * A RecyclerView holder that binds the simple item layout from its item view and leaves filling it
 * from T to subclasses.
 */
package com.callalin.platform.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.databinding.NuiSimpleRecyclerItemBinding

abstract class NUISimpleRecyclerItem<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // implement method

    abstract fun bind(item: T)

    // properties

    val binding: NuiSimpleRecyclerItemBinding = NuiSimpleRecyclerItemBinding.bind(itemView)
}

/*
 * Shows recipes as grid cells, each with an icon and a title, and reports taps through the
 * callback supplied by the owner. Lists given to submitList are diffed by ListAdapter using
 * DiffCallback, so only changed cells are rebound.
 */
package com.callalin.platform.ui.plate.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.callalin.platform.ui.base.setOnSwallowClickListener
import com.callalin.platform.ui.databinding.NuiBasePlateRecipeItemBinding
import com.callalin.platform.ui.plate.model.NUIRecipe

internal class NUIPlateAdapter(
    private val onClick: (NUIRecipe) -> Unit
): ListAdapter<NUIRecipe, NUIPlateAdapter.PlateViewHolder>(NUIPlateAdapter.DiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlateViewHolder {
        val binding = NuiBasePlateRecipeItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PlateViewHolder(binding, onClick)
    }

    override fun onBindViewHolder(
        holder: PlateViewHolder,
        position: Int
    ) {
        val recipe = getItem(position)
        holder.bind(recipe)
    }

    class PlateViewHolder(
        private val binding: NuiBasePlateRecipeItemBinding,
        private val onClick: (NUIRecipe) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The click listener is installed once per holder and reads this field. A tap therefore
         * reports whichever recipe was bound most recently, and bind sets the field before the
         * cell can be tapped.
         */
        private lateinit var recipe: NUIRecipe

        init {
            // Installed in init rather than in bind, so a recycled holder keeps one listener
            // instead of registering a new one on each bind.
            binding.root.setOnSwallowClickListener {
                onClick.invoke(recipe)
            }
        }

        fun bind(recipe: NUIRecipe) {
            this.recipe = recipe
            binding.apply {
                icon.setImageResource(recipe.icon)
                title.setText(recipe.title)
            }
        }
    }

    /**
     * Two recipes with the same id count as the same cell. A difference found by equals under that
     * id rebinds the cell in place rather than removing and inserting it.
     */
    class DiffCallback: DiffUtil.ItemCallback<NUIRecipe>() {
        override fun areItemsTheSame(
            oldItem: NUIRecipe,
            newItem: NUIRecipe
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: NUIRecipe,
            newItem: NUIRecipe
        ): Boolean {
            return oldItem == newItem
        }
    }
}

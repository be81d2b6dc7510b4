/*
 * Sealed base for the type-4 home row holders, giving each subclass the context and the shared
 * view model.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class NUIHomeType4ViewHolder(
    val context: Context,
    val viewModel: NUICommunityHomeType4ViewModel,
    view: View
) : RecyclerView.ViewHolder(view)

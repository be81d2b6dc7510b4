/*
 * Shows a list with exactly one login button, for the Nexon Play login type, whatever the
 * position. It reuses NUILoginViewAdapter's ViewHolder and layout and binds the button the same
 * way: selector background, display text, type in the tag, shared click listener, padding and
 * auto-sized text. Unlike that adapter, it has no former-login marker and no recycle reset.
 */
package com.callalin.platform.ui.auth.adapter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.util.NUILoginUtil

class NUILoginWithNexonPlayViewAdapter(
    private var onClickListener: View.OnClickListener
) : RecyclerView.Adapter<NUILoginViewAdapter.ViewHolder>() {

    /**
     * Fixed at one item; there is no backing list.
     */
    override fun getItemCount(): Int {
        val HAVE_ONLY_NEXON_PLAY_LIST_SIZE = 1
        return HAVE_ONLY_NEXON_PLAY_LIST_SIZE
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: NUILoginViewAdapter.ViewHolder, position: Int) {
        // Position is ignored; every bound row gets the Nexon Play type.
        val currentItem = NXToyLoginType.LoginTypeNexonPlay.value
        val loginSelectorResourceId =
            NUILoginUtil.getLoginSelectorResourceId(currentItem)
        // Without a selector resource the row is left unbound.
        if (loginSelectorResourceId == -1) {
            return
        }

        val button = holder.button
        button.tag = currentItem
        button.text =
            NUILoginUtil.getLoginButtonDisplayText(
                button.context,
                currentItem
            )
        button.setBackgroundResource(loginSelectorResourceId)
        button.setOnClickListener(onClickListener)

        val paddingLeftWithNoSpace =
            button.context.resources.getDimensionPixelOffset(R.dimen.login_selector_no_space_text_left_padding)
        // Same padding rule as NUILoginViewAdapter: start is the sum of two dimensions, and
        // vertical padding is zero.
        button.setPadding(
            paddingLeftWithNoSpace + button.context.resources.getDimensionPixelOffset(R.dimen.login_selector_text_left_padding),
            0,
            button.paddingEnd,
            0
        )

        // Failures to set auto-sizing are logged, not rethrown.
        try {
            button.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP)
        } catch (e: Throwable) {
            ToyLog.e(Authentication.AUTHENTICATION, "setAutoSizeTextTypeUniformWithConfiguration failed. error:" + e.message)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUILoginViewAdapter.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.nui_login_select_view_button_light, parent, false)
        return NUILoginViewAdapter.ViewHolder(view)
    }
}

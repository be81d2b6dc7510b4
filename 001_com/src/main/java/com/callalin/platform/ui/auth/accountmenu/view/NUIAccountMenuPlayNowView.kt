/*
 * Shows the play-now variant of the account menu, with a bolded description and one link-account
 * button, and forwards taps to caller-supplied listeners. initView fills in the texts and wires
 * the close and link buttons to onSwallowClickListener. It then calls onConfigurationChanged so
 * the contents layout matches the current orientation, and that method can be called again later
 * to resize it. Close taps and all other taps go to separate listeners set through the two
 * overrides.
 */
package com.callalin.platform.ui.auth.accountmenu.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.core.extensions.toBoldSpannableString
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuOnClickListener
import com.callalin.platform.ui.auth.util.NUILoginUtil
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUILinearLayout
import com.callalin.platform.ui.util.NUILocaleManager

class NUIAccountMenuPlayNowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NUILinearLayout(context, attrs, defStyleAttr),
    NUIAccountMenuOnClickListener {
    private var buttonClickListener: View.OnClickListener? = null
    private var closeButtonClickListener: View.OnClickListener? = null

    override fun initView() {
        val localizedContext = NUILocaleManager.localizedContext(context)
        findViewById<View>(R.id.backBtn)?.visibility = View.INVISIBLE
        findViewById<View>(R.id.closeBtn)?.setOnClickListener(onSwallowClickListener)

        findViewById<TextView>(R.id.title)?.run {
            val title = localizedContext.getString(R.string.npres_account_menu_title)
            // The title is replaced only when the localized string is non-empty, so an empty
            // resource leaves the text the layout already has.
            if (NXStringUtil.isNotEmpty(title)) {
                text = title
            }
        }

        findViewById<TextView>(R.id.account_menu_play_now_description)?.run {
            // The placeholder is filled with the literal "Play Now", which is then bolded. With a
            // template like "Tap %s" the result is "Tap Play Now", with start 4 and end 12.
            val descText = localizedContext
                .getString(R.string.npres_account_menu_play_now_description).format("Play Now")
            val start = descText.indexOf("Play Now")
            val end = descText.indexOf("Play Now") + "Play Now".length
            text = descText.toBoldSpannableString(start, end)
        }

        findViewById<Button>(R.id.account_menu_playnow_change_account)?.run {
            text = localizedContext.getString(R.string.npres_account_menu_link_account_btn)
            setOnClickListener(onSwallowClickListener)
        }

        onConfigurationChanged(context)
    }

    /**
     * Orientation is read from the passed context rather than the view's own, while the margin
     * dimension comes from the view's resources.
     */
    fun onConfigurationChanged(context: Context) {
        findViewById<View>(R.id.account_menu_top_separator)?.run {
            val layoutParams = layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // The margin is set only when the separator's params support margins; other params
                // types are left alone.
                layoutParams.bottomMargin = resources.getDimensionPixelSize(
                    R.dimen.account_menu_play_now_layout_title_margin_bottom
                )
            }
        }

        findViewById<LinearLayout>(R.id.account_menu_play_now_contents_layout)?.run {
            getLayoutParams()?.run {
                // Portrait wraps the contents to their own height, and every other orientation
                // value fills the parent.
                height = when (NUILoginUtil.getOrientation(context)) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    else -> {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }
        }
    }

    override fun setCloseButtonClickListener(listener: View.OnClickListener) {
        closeButtonClickListener = listener
    }

    /**
     * Stores the listener instead of registering it on the layout, so it fires only for the
     * link-account button through onSwallowClickListener.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        buttonClickListener = listener
    }

    // Routes the close button to its own listener and every other button to the general one
    private val onSwallowClickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                R.id.closeBtn -> closeButtonClickListener?.onClick(view)
                else -> buttonClickListener?.onClick(view)
            }
        }
    }
}

/*
 * Builds an account-change menu: a header with back, close and login-history buttons, a grid of
 * membership login options, a single-column container with a divider that appear only for one
 * login type, and a terms and privacy block. The header buttons and the items the adapters create
 * all share one click router. It dispatches by view id to the close, login-history or general
 * listener that the host sets. The host must call setMembershipList, and set formerLoginType,
 * before updateMembershipUI, because that method reads both to build the grids. The views cached
 * by initView are null until it runs, and the setters that use them do nothing before then.
 */
package com.callalin.platform.ui.auth.accountmenu.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.toylog.ToyLog
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuOnClickListener
import com.callalin.platform.ui.auth.adapter.NUILoginViewAdapter
import com.callalin.platform.ui.auth.adapter.NUILoginWithNexonPlayViewAdapter
import com.callalin.platform.ui.auth.selector.login.view.NUITermsPrivacyPolicyView
import com.callalin.platform.ui.auth.util.NUIGridSpacingItemDecoration
import com.callalin.platform.ui.auth.util.NUILoginUtil
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIConstraintLayout
import com.callalin.platform.ui.util.NUIColorSystem
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIThemeUtils

class NUIAccountMenuChangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUIConstraintLayout(context, attrs, defStyleAttr), NUIAccountMenuOnClickListener {
    private var loginHistoryClickListener: OnClickListener? = null
    private var buttonClickListener: OnClickListener? = null
    private var closeButtonClickListener: OnClickListener? = null
    private var accountMenuLinkAccountDesc: TextView ?= null
    /**
     * Holds login type values and is lateinit, so updateMembershipUI throws if setMembershipList
     * has not run first.
     */
    private lateinit var membershipList: List<Int>
    /**
     * Starts as the not-logged-in value and is handed to the grid adapter on each
     * updateMembershipUI call, so it must be set before that call to take effect.
     */
    var formerLoginType = NXToyLoginType.LoginTypeNotLogined.value
    private var loginTitleImageView: ImageView? = null
    private var btnLoginHistory: ImageButton? = null

    /**
     * The header buttons use this listener and both adapters receive it, so item clicks land here
     * too; any id other than close or login history, including the back button, goes to
     * buttonClickListener.
     */
    private val onSwallowClickListener: NUIClickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                R.id.closeBtn -> {
                    closeButtonClickListener?.onClick(view)
                }
                R.id.btnLoginHistory -> {
                    loginHistoryClickListener?.onClick(view)
                }
                else -> {
                    buttonClickListener?.onClick(view)
                }
            }
        }
    }

    override fun initView() {
        loginTitleImageView = findViewById(R.id.account_menu_selector_title_image)
        accountMenuLinkAccountDesc = findViewById(R.id.account_menu_link_account_desc)
        findViewById<View>(R.id.backBtn)?.setOnClickListener(
            onSwallowClickListener
        )
        findViewById<View>(R.id.closeBtn)?.setOnClickListener(
            onSwallowClickListener
        )
        btnLoginHistory = findViewById(R.id.btnLoginHistory)
        btnLoginHistory?.setOnClickListener(onSwallowClickListener)
    }

    /**
     * Reloads the title and picks the link description by login type through a localized context:
     * guest gets its own string, while game-center and every other type, for example
     * not-logged-in, get the common one.
     */
    fun setAccountDescription(loginType: Int) {
        val context = NUILocaleManager.localizedContext(context)
        findViewById<TextView>(R.id.title)?.setText(context.getString(R.string.npres_account_menu_title))

        accountMenuLinkAccountDesc?.setText( when (loginType) {
            NXToyLoginType.LoginTypeGameCenter.value -> context.getString(R.string.npres_account_menu_link_account_common)
            NXToyLoginType.LoginTypeGuest.value -> context.getString(R.string.npres_account_menu_link_account_guest)
            else -> context.getString(R.string.npres_account_menu_link_account_common)
        } )
    }

    override fun setCloseButtonClickListener(listener: OnClickListener) {
        closeButtonClickListener = listener
    }

    /**
     * Rewires the constraints in place: clearing the start anchor and pinning the end to the
     * parent moves the button to the trailing edge.
     */
    fun setLoginHistoryButtonToRight() {
        (btnLoginHistory?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            startToStart = ConstraintLayout.LayoutParams.UNSET
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    fun setLoginHistoryButtonVisibility(visibility: Int) {
        btnLoginHistory?.visibility = visibility
    }

    fun setLoginHistoryClickListener(listener: OnClickListener?) {
        loginHistoryClickListener = listener
    }

    /**
     * A null list is logged and replaced by an empty one, so the contains checks in
     * updateMembershipUI just hide the optional sections instead of failing.
     */
    fun setMembershipList(membershipList: List<Int>?) {
        ToyLog.d("setMembershipList :" + membershipList.toString())
        if (membershipList == null) {
            ToyLog.d("membershipList is null")
        }
        this.membershipList = membershipList ?: ArrayList()
    }

    /**
     * Overrides the View method so the listener is only stored, not attached to this layout; it
     * receives the clicks routed through onSwallowClickListener.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        buttonClickListener = listener
    }

    /**
     * Shows the terms block with text colors chosen by whether the current color system is light,
     * and wires its button to the given listener.
     */
    fun setTermsAndPrivacyPolicy(onClickListener: OnClickListener?) {
        val termsPrivacyPolicyView = findViewById<NUITermsPrivacyPolicyView>(R.id.account_menu_change_terms_policy_layout)
        termsPrivacyPolicyView?.apply {
            setTextColorByUI(NUIThemeUtils.getCurrentColorSystem(context) == NUIColorSystem.LIGHT)
            setButtonClickListener(onClickListener)
            show()
        }
    }

    fun setTitleImageVisibility(visibility: Int) {
        loginTitleImageView?.visibility = visibility
    }

    /**
     * 멤버십 계정 변경 UI 갱신
     */
    fun updateMembershipUI(context: Context) {
        // Portrait gives one column and any other orientation gives two, and a fresh
        // GridLayoutManager is set on every call so that a rotation takes effect.
        val screenOrientation = NUILoginUtil.getOrientation(context)
        findViewById<RecyclerView>(R.id.midContainer)?.apply {
            val spanCount = if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) 1 else 2
            layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, spanCount)

            layoutParams?.let {
                (it as? ViewGroup.MarginLayoutParams)?.topMargin = resources.getDimensionPixelSize(R.dimen.account_menu_change_button_top_margin)
            }

            // Each call replaces the adapter. The spacing decoration is added only with the first
            // one, because adding the decoration again would stack spacing on every update.
            val hadAdapter = adapter != null
            // The adapter gets its own copy, so later changes to the stored list do not reach the
            // list it is showing.
            val viewList = ArrayList(membershipList)
            setAdapter(
                NUILoginViewAdapter(
                    viewList,
                    formerLoginType,
                    onSwallowClickListener,
                    NXPService.getAuthenticationEnvironment()
                )
            )
            if (!hadAdapter) {
                addItemDecoration(NUIGridSpacingItemDecoration(context))
            }
        }
        findViewById<RecyclerView>(R.id.nexonPlayContainer)?.apply {
            val viewList = membershipList
            // This container is shown only when the membership list holds this login type;
            // otherwise GONE removes it from the layout.
            if (viewList.contains(NXToyLoginType.LoginTypeNexonPlay.value)) {
                visibility = VISIBLE
                layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 1)

                // This adapter takes no list, so an existing one is only refreshed, and the
                // adapter and its spacing decoration are created just once.
                val currentAdapter = adapter
                if (currentAdapter != null) {
                    currentAdapter.notifyDataSetChanged()
                } else {
                    setAdapter(NUILoginWithNexonPlayViewAdapter(onSwallowClickListener))
                    addItemDecoration(NUIGridSpacingItemDecoration(context))
                }
            } else {
                visibility = GONE
            }
        }
        findViewById<ConstraintLayout>(R.id.divider_layout)?.apply {
            val viewList = membershipList
            // The divider follows the same condition as the container above, so both appear or
            // vanish together, with equal top and bottom margins when shown.
            if (viewList.contains(NXToyLoginType.LoginTypeNexonPlay.value)) {
                val layoutParams = layoutParams
                (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = resources.getDimensionPixelSize(R.dimen.account_menu_change_divider_margin)
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.account_menu_change_divider_margin)
                }
                visibility = VISIBLE
            } else {
                visibility = GONE
            }
        }
    }
}

/*
 * Builds the login method picker: a grid of login buttons from a list of login type values, an
 * optional NexonPlay row with a divider, a title, a description, close and history buttons and a
 * terms view. Hosts set the texts, visibilities and callbacks, and setMembershipList and
 * formerLoginType feed updateMembershipUI, which builds the adapters. The close and history
 * buttons and both adapters get one shared listener, which looks up the stored callbacks when a
 * click arrives, so callbacks may be set before or after the views are built.
 */
package com.callalin.platform.ui.auth.selector.login.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.toylog.ToyLog
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.adapter.NUILoginViewAdapter
import com.callalin.platform.ui.auth.adapter.NUILoginWithNexonPlayViewAdapter
import com.callalin.platform.ui.auth.util.NUIGridSpacingItemDecoration
import com.callalin.platform.ui.auth.util.NUILoginUtil
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIConstraintLayout

/**
 * Login select method selector UI View implementation class.
 *
 */
internal class NUILoginSelectView
    /**
     * Generates the one-, two- and three-argument constructors so the view can be created from
     * Java code and inflated from XML.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : NUIConstraintLayout(context, attrs, defStyleAttr) {
        // Login type values; read only by updateMembershipUI, so changing it shows nothing until
        // that runs again.
        private var membershipList: List<Int> = listOf()
        // Passed to the list adapter each time updateMembershipUI creates it.
        var formerLoginType: Int = NXToyLoginType.LoginTypeNotLogined.value
        // These three callbacks are only stored; onSwallowClickListener reads them at click time,
        // and a null one makes that click do nothing.
        private var closeButtonClickListener: OnClickListener? = null
        private var loginHistoryClickListener: OnClickListener? = null
        private var loginButtonClickListener: NUILoginButtonClickListener? = null
        private var loginSelectLayout: ConstraintLayout? = null
        private var loginTitleImageView: ImageView? = null
        private var loginTitleTextView: TextView? = null
        private var loginDescriptionTextView: TextView? = null
        private var btnLoginHistory: ImageButton? = null

        override fun initView() {
            loginSelectLayout = findViewById(R.id.loginSelectLayout)
            loginTitleImageView = findViewById(R.id.login_title_image)
            loginTitleTextView = findViewById(R.id.tvLoginTitleArea)
            loginDescriptionTextView = findViewById(R.id.tvMessageArea)
            btnLoginHistory = findViewById(R.id.btnLoginHistory)
            btnLoginHistory?.setOnClickListener(onSwallowClickListener)
            findViewById<View>(R.id.closeBtn)
                ?.setOnClickListener(onSwallowClickListener)
        }

        // Looks up the terms view on each call and, when present, gives it the listener and the
        // light onPrimary text color and makes it visible; without that view the call does
        // nothing.
        fun setTermsAndPrivacyPolicy(onClickListener: OnClickListener?) {
            findViewById<NUITermsPrivacyPolicyView>(R.id.login_selector_terms_policy_layout)?.apply {
                setButtonClickListener(onClickListener)
                setTextColor(resources.getColor(R.color.toy_theme_light_onPrimary, null))
                show()
            }
        }

        fun setLoginSelectLayoutVisibility(visibility: Int) {
            loginSelectLayout?.visibility = visibility
        }

        fun setLoginHistoryButtonVisibility(visibility: Int) {
            btnLoginHistory?.visibility = visibility
        }

        // Removes any left-to-parent-left constraint and anchors the button's right edge to the
        // parent's; if its params are not ConstraintLayout.LayoutParams, nothing changes.
        fun setLoginHistoryButtonToRight() {
            btnLoginHistory?.layoutParams?.let {
                (it as? ConstraintLayout.LayoutParams)?.apply {
                    leftToLeft = ConstraintLayout.LayoutParams.UNSET
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
        }

        fun setTitleImageVisibility(visibility: Int) {
            loginTitleImageView?.visibility = visibility
        }

        fun setTitleTextVisibility(visibility: Int) {
            loginTitleTextView?.visibility = visibility
        }

        fun setTitleText(title: String?) {
            loginTitleTextView?.text = title
        }

        fun setDescriptionText(description: String?) {
            loginDescriptionTextView?.text = description
        }

        fun setOnCloseButtonClickListener(listener: OnClickListener?) {
            closeButtonClickListener = listener
        }

        fun setOnHistoryRequestClickListener(listener: OnClickListener?) {
            loginHistoryClickListener = listener
        }

        fun setOnLoginButtonClickListener(listener: NUILoginButtonClickListener?) {
            loginButtonClickListener = listener
        }

        // The list is kept as given even when empty; an empty list then yields an empty grid and
        // hides the NexonPlay row and divider on the next updateMembershipUI.
        fun setMembershipList(membershipList: List<Int>) {
            ToyLog.d("setMembershipList :$membershipList")

            if (membershipList.isEmpty()) {
                ToyLog.d("membershipList is null")
            }

            this.membershipList = membershipList
        }

        // Call this after setMembershipList and after formerLoginType is set, because the first
        // call builds the adapter from their values at that moment, and so does each later call.
        fun updateMembershipUI(context: Context) {
            // Portrait uses one column and any other orientation two, so four login types show as
            // four rows in portrait and two rows of two in landscape.
            val currentOrientation = NUILoginUtil.getOrientation(context)
            findViewById<RecyclerView>(R.id.midContainer)?.let { loginSelectRecyclerView ->
                loginSelectRecyclerView.layoutManager = GridLayoutManager(context, if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) 1 else 2)
                loginSelectRecyclerView.layoutParams?.let {
                    (it as? ViewGroup.MarginLayoutParams)?.apply {
                        topMargin =
                            loginSelectRecyclerView.resources.getDimensionPixelSize(
                                R.dimen.login_selector_scroll_margin_top,
                            )
                    }
                }

                // When an adapter already exists, it is replaced with one on the current list. The
                // spacing decoration is added only with the first adapter, so repeated calls do not
                // stack extra spacing.
                val hadAdapter = loginSelectRecyclerView.adapter != null
                // The adapter gets its own copy of the list, so a later setMembershipList does not
                // change the shown buttons until this method runs again.
                loginSelectRecyclerView.adapter =
                    NUILoginViewAdapter(
                        ArrayList(membershipList),
                        formerLoginType,
                        onSwallowClickListener,
                        NXPService.getAuthenticationEnvironment(),
                    )
                if (!hadAdapter) {
                    loginSelectRecyclerView.addItemDecoration(NUIGridSpacingItemDecoration(context))
                }
            }

            // Shown only when the list holds the NexonPlay type value. Its adapter does not take
            // the list, so an existing one is only refreshed; the adapter and its spacing are
            // added only when no adapter is set yet.
            findViewById<RecyclerView>(R.id.nexonPlayContainer)?.apply {
                // Show only when NexonPlay login is available
                if (membershipList.contains(NXToyLoginType.LoginTypeNexonPlay.value)) {
                    visibility = View.VISIBLE
                    // A new grid layout manager is set on each visible call, as the main grid's
                    // is.
                    layoutManager = GridLayoutManager(context, 1)
                    adapter?.let { viewAdapter ->
                        viewAdapter.notifyDataSetChanged()
                    } ?: run {
                        adapter = NUILoginWithNexonPlayViewAdapter(onSwallowClickListener)
                        addItemDecoration(NUIGridSpacingItemDecoration(context))
                    }
                } else {
                    visibility = View.GONE
                }
            }

            // Uses the same test as the NexonPlay row above, so within one call the divider and
            // that row are shown or hidden together.
            findViewById<ConstraintLayout>(R.id.divider_layout)?.apply {
                // Show only when NexonPlay login is available
                if (membershipList.contains(NXToyLoginType.LoginTypeNexonPlay.value)) {
                    visibility = View.VISIBLE

                    layoutParams?.let {
                        (it as? ViewGroup.MarginLayoutParams)?.apply {
                            topMargin = resources.getDimensionPixelSize(R.dimen.login_selector_divider_margin)
                            bottomMargin = resources.getDimensionPixelSize(R.dimen.login_selector_divider_margin)
                        }
                    }

                    // Uses the same light onPrimary color as the terms text.
                    findViewById<TextView>(R.id.or_text)?.run {
                        setTextColor(resources.getColor(R.color.toy_theme_light_onPrimary, null))
                    }
                } else {
                    visibility = View.GONE
                }
            }
        }

        // Dispatches on the clicked view's id; clicks from views with any other id are ignored.
        private val onSwallowClickListener: NUIClickListener =
            object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    when (view.id) {
                        R.id.closeBtn -> {
                            (closeButtonClickListener)?.onClick(view)
                        }

                        R.id.btnLoginHistory -> {
                            (loginHistoryClickListener)?.onClick(view)
                        }
                        // The login type reaches the callback as the button's tag turned into a
                        // string; a null tag arrives as the string "null".
                        R.id.login_button -> {
                            (loginButtonClickListener)?.onClick(view.tag.toString())
                        }
                    }
                }
            }

        /**
         * Callback listener implementation for actual click event of authentication type button.
         *
         */
        internal interface NUILoginButtonClickListener {
            /**
             * Receives the clicked login button's tag as a string.
             */
            fun onClick(loginType: String)
        }
    }

/*
 * Shows the account menu for the current login and forwards button taps to listeners supplied by
 * the caller. initView caches the icon and description views and wires the close button, and it
 * has to run before setLoginType, whose ?. calls otherwise skip those views. setLoginType uses the
 * login type to choose the description, the icon and which action button to reveal. Every button
 * goes through onSwallowClickListener, which sends close taps and all other taps to separate
 * listeners.
 */
package com.callalin.platform.ui.auth.accountmenu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.toBoldSpannableString
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.adapter.getNameFromLoginType
import com.callalin.platform.ui.auth.accountmenu.adapter.getUserNameAsLoginTypeText
import com.callalin.platform.ui.auth.accountmenu.adapter.loginIconType
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuOnClickListener
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUILinearLayout
import com.callalin.platform.ui.util.NUILocaleManager

class NUIAccountMenuInitialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUILinearLayout(context, attrs, defStyleAttr), NUIAccountMenuOnClickListener {
    private var loginTypeIcon: ImageView? = null
    private var accountMenuDescription: TextView? = null
    private var buttonClickListener: View.OnClickListener? = null
    private var closeButtonClickListener: View.OnClickListener? = null

    override fun initView() {
        loginTypeIcon = findViewById(R.id.account_menu_current_login_type)
        accountMenuDescription = findViewById(R.id.account_menu_desc)
        // Hidden with INVISIBLE rather than GONE, so the back button keeps its space in the
        // header.
        findViewById<View>(R.id.backBtn)?.visibility = View.INVISIBLE
        findViewById<View>(R.id.closeBtn)?.setOnClickListener(onSwallowClickListener)
    }

    override fun setCloseButtonClickListener(listener: View.OnClickListener) {
        closeButtonClickListener = listener
    }

    /**
     * For a guest login the description comes from string resources alone. For any other value the
     * name comes from the session rather than from loginType, while loginType still picks the icon
     * and buttons.
     */
    fun setLoginType(loginType: Int) {
        val localizedContext = NUILocaleManager.localizedContext(context)
        findViewById<TextView>(R.id.title)?.run {
            text = localizedContext.getString(R.string.npres_account_menu_title)
        }

        accountMenuDescription?.run {
            text = if (NXToyLoginType.LoginTypeGuest.value == loginType) {
                val full = ((localizedContext.getString(R.string.npres_account_menu_desc)
                    .format(getNameFromLoginType(localizedContext, loginType))) +
                        "\n" + localizedContext.getString(R.string.npres_account_menu_desc_guset)).trimIndent()

                // The text between the square brackets is shown in bold
                val start = full.indexOf("[")
                // indexOf gives -1 for a missing bracket, and both indices are passed on
                // unchanged. end is the position of the ']' itself.
                val end = full.indexOf("]")

                full.toBoldSpannableString(start, end)
            } else {
                val session: NXToySession = NXToySessionManager.getInstance().session
                // A null displayName becomes an empty string, and indexOf("") is 0, so start and
                // end are then both 0.
                val userName = session.displayName ?: ""
                val enumLoginType = NXToyLoginType.convertIntLoginTypeToEnumLoginType(session.type)
                val text = getUserNameAsLoginTypeText(localizedContext, enumLoginType, userName)
                // If the name does not occur in text, start is -1 and end is -1 plus the name
                // length, for example 2 for a three-letter name.
                val start = text.indexOf(userName)
                val end = text.indexOf(userName) + userName.length
                text.toBoldSpannableString(start, end)
            }
        }

        // A resource id of 0 or less leaves the current icon image as it is.
        loginIconType(loginType).takeIf { it > 0 }?.run { loginTypeIcon?.setImageResource(this) }

        // Sign-out appears only when isAvailableGbArenaEnvironment() is true and the login is not
        // a guest. In every other case the link or change button is shown instead.
        if (NXToyCommonPreferenceController.getInstance()
                .isAvailableGbArenaEnvironment() && loginType != NXToyLoginType.LoginTypeGuest.value
        ) {
            findViewById<Button>(R.id.account_menu_sign_out_btn)?.run {
                text = localizedContext.getString(R.string.npres_logout)
                visibility = View.VISIBLE
                setOnClickListener(onSwallowClickListener)
            }
        } else {
            findViewById<Button>(R.id.account_menu_etc_link_account_btn)?.run {
                // Guests get the link-account label and every other login type gets the
                // change-account label.
                text = when (loginType) {
                    NXToyLoginType.LoginTypeGuest.value -> localizedContext.getString(R.string.npres_account_menu_link_account_btn)
                    else -> localizedContext.getString(R.string.npres_account_menu_change_account_btn)
                }
                visibility = View.VISIBLE
                setOnClickListener(onSwallowClickListener)
            }
        }
    }

    /**
     * Overrides the View method, so the layout itself gets no click listener. The stored listener
     * is reached only through buttons wired to onSwallowClickListener.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        buttonClickListener = listener
    }

    // Routes the close button to its own listener and every other button to the general one
    val onSwallowClickListener: NUIClickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                R.id.closeBtn -> closeButtonClickListener?.onClick(view)
                else -> buttonClickListener?.onClick(view)
            }
        }
    }

}

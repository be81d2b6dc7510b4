/*
 * Feeds a RecyclerView with one login button per login type code. The constructor keeps only
 * displayable types. It then orders them by one of two priority tables, chosen by the
 * authentication environment. Both steps act on the list passed in, which becomes the adapter's
 * backing list. Binding styles each button from its type's selector resource and display text,
 * stores the type in the tag and wires the shared click listener. The type used at the previous
 * login gets an end-side marker icon, which onViewRecycled removes so reused holders start plain.
 */
package com.callalin.platform.ui.auth.adapter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeApple
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeBeanfun
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeFaceBook
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeGameCenter
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeGoogle
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeGuest
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeLine
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeNXArena
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeNXCom
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeNXJapan
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeNaver
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeNaverChannel
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeNotLogined
import com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeTwitter
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.util.NUILoginUtil

/**
 * Constructor arguments are read only in init. The membership list is not copied, so the caller's
 * list object is filtered, sorted and kept as the adapter's data.
 */
class NUILoginViewAdapter(
    membershipList: MutableList<Int>,
    formerLoginType: Int,
    onClickListener: View.OnClickListener,
    environment: NXPAuthenticationEnvironment
) : RecyclerView.Adapter<NUILoginViewAdapter.ViewHolder>() {

    private var membershipList: MutableList<Int>
    private var formerLoginType: Int = LoginTypeNotLogined.value
    private var onClickListener: View.OnClickListener

    init {
        this.membershipList = filterDisplayableMembershipList(membershipList)
        this.formerLoginType = formerLoginType
        this.onClickListener = onClickListener

        // GAMANIA uses its own short table with Beanfun first; every other environment uses the
        // integration-account table.
        if (environment == NXPAuthenticationEnvironment.GAMANIA) {
            sortDisplayPriority(this.membershipList) { a, b ->
                compareValues(
                    getDisplayPriorityForGamaniaEnvironment(a),
                    getDisplayPriorityForGamaniaEnvironment(b)
                )
            }
        } else {
            sortDisplayPriority(this.membershipList) { a, b ->
                compareValues(
                    getDisplayPriorityForIntegrationAccount(a),
                    getDisplayPriorityForIntegrationAccount(b)
                )
            }
        }
    }

    /**
     * Removes in place every code absent from the allowed list and returns the same list object;
     * duplicates of an allowed code stay. Example: [Google, an unknown code, Guest] becomes
     * [Google, Guest].
     */
    private fun filterDisplayableMembershipList(membershipList: MutableList<Int>): MutableList<Int> {
        val displayableLoginTypeList = listOf(
            LoginTypeFaceBook.value,
            LoginTypeGoogle.value,
            LoginTypeNaver.value,
            LoginTypeApple.value,
            LoginTypeNXCom.value,
            LoginTypeNXArena.value,
            LoginTypeTwitter.value,
            LoginTypeNaverChannel.value,
            LoginTypeGameCenter.value,
            LoginTypeGuest.value,
            LoginTypeNXJapan.value,
            LoginTypeLine.value,
            LoginTypeBeanfun.value
        )

        membershipList.retainAll(displayableLoginTypeList)
        return membershipList
    }

    /**
     * Lower numbers show first. Example: [Guest, Facebook, Naver, Beanfun] maps to 9999, 3, 100, 0
     * and sorts to Beanfun, Facebook, Naver, Guest.
     */
    private fun getDisplayPriorityForGamaniaEnvironment(loginType: Int) =
        when (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            LoginTypeBeanfun -> PRIORITY_BEANFUN
            LoginTypeApple -> 1
            LoginTypeGoogle -> 2
            LoginTypeFaceBook -> 3
            LoginTypeGuest -> PRIORITY_GUEST
            else -> PRIORITY_OTHER
        }

    /**
     * Beanfun has no entry here, so outside GAMANIA it falls to PRIORITY_OTHER. Example: [Guest,
     * Beanfun, Apple, Facebook] maps to 9999, 100, 3, 0 and sorts to Facebook, Apple, Beanfun,
     * Guest.
     */
    private fun getDisplayPriorityForIntegrationAccount(loginType: Int) =
        when (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            LoginTypeFaceBook -> PRIORITY_FACEBOOK
            LoginTypeGoogle -> PRIORITY_GOOGLE
            LoginTypeApple -> PRIORITY_APPLE
            LoginTypeNaver -> PRIORITY_NAVER
            LoginTypeNXJapan -> PRIORITY_NXJAPAN
            LoginTypeNXCom -> PRIORITY_NXCOM
            LoginTypeNXArena -> PRIORITY_NXARENA
            LoginTypeNaverChannel -> PRIORITY_NAVERCHANNEL
            LoginTypeTwitter -> PRIORITY_TWITTER
            LoginTypeLine -> PRIORITY_LINE
            LoginTypeGuest -> PRIORITY_GUEST
            LoginTypeGameCenter -> PRIORITY_GAMECENTER
            else -> PRIORITY_OTHER
        }

    /**
     * Undoes setAllFormerLoginTypeViewChanges when the holder's row is the former login type. A
     * recycled button rebound to another type then carries no marker icon or drawable padding.
     */
    private fun restoreAllViewChanges(holder: ViewHolder) {
        if (formerLoginType == membershipList[holder.absoluteAdapterPosition]) {
            val button = holder.button
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            button.compoundDrawablePadding = 0
        }
    }

    /**
     * Puts the marker drawable in the right slot of the compound drawables and spaces it 8dp from
     * the text, converted to pixels.
     */
    private fun setAllFormerLoginTypeViewChanges(button: Button) {
        button.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_login_member_type,
            0
        )
        button.compoundDrawablePadding = 8f.dpToPx().toInt()
    }

    override fun getItemCount(): Int {
        return membershipList.size
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == membershipList.size) {
            return
        }

        val currentItem: Int = membershipList[position]
        val loginSelectorResourceId = NUILoginUtil.getLoginSelectorResourceId(currentItem)
        // A type with no selector resource is skipped, leaving the holder's views as they were.
        if (loginSelectorResourceId == -1) {
            return
        }
        val button = holder.button
        // The tag carries the login type, so the one listener shared by all buttons can read which
        // type was clicked from the view.
        button.tag = currentItem
        button.text = NUILoginUtil.getLoginButtonDisplayText(
            button.context,
            currentItem
        )
        button.setBackgroundResource(loginSelectorResourceId)
        button.setOnClickListener(onClickListener)
        val paddingLeftWithNoSpace =
            button.context.resources.getDimensionPixelOffset(R.dimen.login_selector_no_space_text_left_padding)
        // Start padding is the sum of two dimensions; top and bottom are zeroed and the current
        // end padding is kept.
        button.setPadding(
            paddingLeftWithNoSpace + button.context.resources.getDimensionPixelOffset(R.dimen.login_selector_text_left_padding),
            0,
            button.paddingEnd,
            0
        )

        // Text shrinks uniformly from 14sp down to 8sp in 1sp steps to fit. Any failure is only
        // logged, and the button keeps its current text size.
        try {
            button.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP)
        } catch (e: Throwable) {
            ToyLog.e(Authentication.AUTHENTICATION, "setAutoSizeTextTypeUniformWithConfiguration failed. error:" + e.message)
        }
        // The marker appears only when the former login type is a main provider type and matches
        // this row.
        if (NXToyLoginType.isMainProviderType(formerLoginType) && formerLoginType == currentItem) {
            setAllFormerLoginTypeViewChanges(button)
        }
    }

    /**
     * Sorts in place with a stable sort, so types with equal priority keep their incoming order;
     * lists with fewer than two items are left as they are.
     */
    private fun sortDisplayPriority(membershipList: MutableList<Int>, comparator: Comparator<Int>) {
        ToyLog.d(Authentication.AUTHENTICATION, "setMembershipList :$membershipList")
        if (membershipList.isEmpty()) {
            ToyLog.d(Authentication.AUTHENTICATION, "membershipList is null")
            return
        }

        if (membershipList.size >= 2) {
            membershipList.sortWith(comparator)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.nui_login_select_view_button_light, parent, false)
        return ViewHolder(view)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        restoreAllViewChanges(holder)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The layout must contain login_button; NUILoginWithNexonPlayViewAdapter reuses this
         * holder with the same layout.
         */
        var button: AppCompatButton = itemView.findViewById(R.id.login_button)
    }

    /**
     * Smaller values come first. BEANFUN and FACEBOOK share 0 but head different tables.
     * GAMECENTER and GUEST sit above OTHER (100), so they follow unlisted types at the end.
     */
    companion object {
        private const val PRIORITY_BEANFUN = 0
        private const val PRIORITY_FACEBOOK = 0
        private const val PRIORITY_GOOGLE = 1
        private const val PRIORITY_NAVER = 2
        private const val PRIORITY_APPLE = 3
        private const val PRIORITY_NXCOM = 6
        private const val PRIORITY_NXARENA = 7
        private const val PRIORITY_TWITTER = 4
        private const val PRIORITY_NAVERCHANNEL = 10
        private const val PRIORITY_NXJAPAN = 8
        private const val PRIORITY_LINE = 5
        private const val PRIORITY_GAMECENTER = 9998
        private const val PRIORITY_GUEST = 9999
        private const val PRIORITY_OTHER = 100
    }

}

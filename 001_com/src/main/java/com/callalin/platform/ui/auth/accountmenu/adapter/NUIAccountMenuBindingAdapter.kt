/*
 * Top-level functions that fill account-menu views (icon, description text, two buttons) from an
 * integer login type and a bound flag. Each function converts the integer to the NXToyLoginType
 * enum, directly or through a helper, and maps it to a drawable or a localized string.
 * setLoginTypeText composes the text and picks a character range, which it passes to
 * toBoldSpannableString. The functions read the session's display name and common preferences but
 * keep no state of their own, so they can be called in any order.
 */
package com.callalin.platform.ui.auth.accountmenu.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.toBoldSpannableString
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager

fun setLoginTypeIcon(imageView: ImageView, loginType: Int) {
    val iconType = loginIconType(loginType)
    // loginIconType returns -1 for types without an icon, such as Kakao, MapleId or PlayPark; the
    // guard then leaves the view's current image in place.
    if (iconType > 0) {
        imageView.setImageResource(iconType)
    }
}

fun setLoginTypeText(textView: TextView, loginType: Int, isBind: Boolean) {
    // Strings come from a context localized by NUILocaleManager rather than from textView.context
    // directly.
    val localizedContext = NUILocaleManager.localizedContext(textView.context)
    if (loginType == NXToyLoginType.LoginTypeGuest.value) {
        val text = String.format(
            localizedContext.getString(R.string.npres_account_menu_desc),
            getNameFromLoginType(localizedContext, loginType)
        )
        // The bracket indices are taken from text alone, before the guest line is appended.
        // Because text is a prefix of the combined string, those positions stay valid in it. If
        // either bracket is missing, indexOf yields -1 and that value is passed on unchanged.
        val guestText = localizedContext.getString(R.string.npres_account_menu_desc_guset)
        textView.text = (text + "\n" + guestText).toBoldSpannableString(
            text.indexOf("["),
            text.indexOf("]"),
        )

    } else if (loginType == NXToyLoginType.LoginTypeBeanfun.value) {
        // A null display name becomes "", so indexOf("") gives 0 and the range collapses to 0..0.
        val userName = NXToySessionManager.getInstance().session.displayName ?: ""
        // For Beanfun the isBind flag is ignored and only the per-type template is used.
        val bindableText = getUserNameAsLoginTypeText(localizedContext, NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType), userName)
        // indexOf finds the first occurrence, so a template that already contains the same
        // characters earlier would shift the range.
        val startIndex = bindableText.indexOf(userName)

        textView.text = bindableText.toBoldSpannableString(startIndex, startIndex + userName.length)

    } else {
        val userName = NXToySessionManager.getInstance().session.displayName ?: ""

        // When bound, the name is placed first. For example, the name "Kim" gives startIndex 0,
        // and the range 0..3 covers only the name.
        val text = if (isBind) {
            userName + "\n" + String.format(
                localizedContext.getString(R.string.npres_account_already_bind_to_beanfun),
                getNameFromLoginType(localizedContext, loginType)
            )
        } else {
            // Guest never reaches here. Types that getUserNameAsLoginTypeText maps to "" produce
            // empty text, so a non-empty name gives startIndex -1.
            getUserNameAsLoginTypeText(localizedContext, NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType), userName)
        }

        val startIndex = text.indexOf(userName)

        textView.text = text.toBoldSpannableString(startIndex, startIndex + userName.length)
    }
}

/**
 * Beanfun accounts never show the link button. Any other type shows it only while not yet bound.
 */
fun setLinkAccountButtonVisibility(button: Button, loginType: Int, isBind: Boolean) {
    if (loginType == NXToyLoginType.LoginTypeBeanfun.value) {
        button.visibility = View.GONE
    } else {
        button.visibility = if (isBind) View.GONE else View.VISIBLE
    }
}

/**
 * Guest shows the change-account button only when bound, while every other type always shows it.
 * For example, an unbound guest sees only the link button.
 */
fun setChangeAccountButtonVisibility(button: Button, loginType: Int, isBind: Boolean) {
    if (loginType == NXToyLoginType.LoginTypeGuest.value) {
        button.visibility = if (isBind) View.VISIBLE else View.GONE
    } else {
        button.visibility = View.VISIBLE
    }
}

/**
 * Maps NXCom, NXJapan and NXArena to one shared drawable, and Guest and PlayNow to another. Any
 * unlisted type yields the -1 sentinel that setLoginTypeIcon checks.
 */
fun loginIconType(loginType: Int): Int {
    val loginTypeEnum = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)
    return when (loginTypeEnum) {
        NXToyLoginType.LoginTypeFaceBook -> R.drawable.ic_account_facebook
        NXToyLoginType.LoginTypeNXCom, NXToyLoginType.LoginTypeNXJapan, NXToyLoginType.LoginTypeNXArena -> R.drawable.ic_account_nexon
        NXToyLoginType.LoginTypeTwitter -> R.drawable.ic_account_x
        NXToyLoginType.LoginTypeGuest, NXToyLoginType.LoginTypePlayNow -> R.drawable.ic_account_guest
        NXToyLoginType.LoginTypeNaver, NXToyLoginType.LoginTypeNaverChannel -> R.drawable.ic_account_naver
        NXToyLoginType.LoginTypeGoogle -> R.drawable.ic_account_google
        NXToyLoginType.LoginTypeGameCenter -> R.drawable.ic_account_playgame
        NXToyLoginType.LoginTypeApple -> R.drawable.ic_account_apple
        NXToyLoginType.LoginTypeLine -> R.drawable.ic_account_line
        NXToyLoginType.LoginTypeBeanfun -> R.drawable.ic_account_gamapass
        else -> -1
    }
}

/**
 * Takes the enum rather than an Int. Guest ignores userName, and unlisted types (Kakao, MapleId,
 * PlayPark among them) return "".
 */
fun getUserNameAsLoginTypeText(localizedContext: Context, loginType: NXToyLoginType, userName: String): String {
    return when (loginType) {
        NXToyLoginType.LoginTypeFaceBook -> String.format(localizedContext.getString(R.string.nplogin_login_text_msg_facebook), userName)
        NXToyLoginType.LoginTypeNXCom, NXToyLoginType.LoginTypeNXJapan -> String.format(localizedContext.getString(R.string.nplogin_login_text_msg_nxcom), userName)
        NXToyLoginType.LoginTypeTwitter -> String.format(localizedContext.getString(R.string.nplogin_login_text_msg_twitter), userName)
        NXToyLoginType.LoginTypeNXArena -> {
            val nxToyCommonPreferenceController = NXToyCommonPreferenceController.getInstance()

            val useArenaCSByRegion = nxToyCommonPreferenceController.useArenaCSByRegion
            val countryFlag = nxToyCommonPreferenceController.initCountryFlag
            // The JP template is chosen only when region-based Arena CS is enabled and the stored
            // country flag equals "JP". A false setting, another country or a null flag falls back
            // to the nxcom template.
            if (useArenaCSByRegion && "JP" == countryFlag) {
                String.format(localizedContext.getString(R.string.nplogin_login_text_msg_arena_jp), userName)
            } else {
                String.format(localizedContext.getString(R.string.nplogin_login_text_msg_nxcom), userName)
            }
        }
        NXToyLoginType.LoginTypeGuest -> localizedContext.getString(R.string.nplogin_login_text_msg_guest)
        NXToyLoginType.LoginTypePlayNow -> String.format(localizedContext.getString(R.string.nplogin_login_text_msg_playnow), userName)
        NXToyLoginType.LoginTypeNaver, NXToyLoginType.LoginTypeNaverChannel -> String.format(localizedContext.getString(R.string.nplogin_login_text_msg_naver), userName)
        NXToyLoginType.LoginTypeGoogle -> String.format(localizedContext.getString(R.string.nplogin_login_text_msg_google), userName)
        NXToyLoginType.LoginTypeGameCenter -> String.format(localizedContext.getString(R.string.nplogin_login_text_msg_gamecenter), userName)
        NXToyLoginType.LoginTypeApple -> String.format(localizedContext.getString(R.string.nplogin_login_text_msg_apple), userName)
        NXToyLoginType.LoginTypeLine -> String.format(localizedContext.getString(R.string.nplogin_login_text_msg_line), userName)
        NXToyLoginType.LoginTypeBeanfun -> String.format(localizedContext.getString(R.string.nplogin_login_text_msg_beanfun), userName)
        else -> ""
    }
}

/**
 * Unlike loginIconType, this covers Kakao, MapleId and PlayPark but not PlayNow, which therefore
 * gets "".
 */
fun getNameFromLoginType(localizedContext: Context, loginType: Int): String {
    val loginTypeEnum = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)
    return when (loginTypeEnum) {
        NXToyLoginType.LoginTypeFaceBook -> localizedContext.getString(R.string.nplogin_type_facebook_btn)
        NXToyLoginType.LoginTypeNXCom, NXToyLoginType.LoginTypeNXJapan, NXToyLoginType.LoginTypeNXArena -> localizedContext.getString(R.string.nplogin_type_nexon_btn)
        NXToyLoginType.LoginTypeTwitter -> localizedContext.getString(R.string.nplogin_type_twitter_btn)
        NXToyLoginType.LoginTypeGuest -> localizedContext.getString(R.string.nplogin_type_guest_btn)
        NXToyLoginType.LoginTypeNaver, NXToyLoginType.LoginTypeNaverChannel -> localizedContext.getString(R.string.nplogin_type_naver_btn)
        NXToyLoginType.LoginTypeGoogle -> localizedContext.getString(R.string.nplogin_type_gplus_btn)
        NXToyLoginType.LoginTypeGameCenter -> localizedContext.getString(R.string.nplogin_type_gamecenter_btn)
        NXToyLoginType.LoginTypeApple -> localizedContext.getString(R.string.nplogin_type_apple_signin_btn)
        NXToyLoginType.LoginTypeLine -> localizedContext.getString(R.string.nplogin_type_line_btn)
        NXToyLoginType.LoginTypeBeanfun -> localizedContext.getString(R.string.nplogin_type_beanfun_btn)
        NXToyLoginType.LoginTypeKakao -> localizedContext.getString(R.string.nplogin_type_kakao_btn)
        NXToyLoginType.LoginTypeMapleId -> localizedContext.getString(R.string.nplogin_type_mapleid_btn)
        NXToyLoginType.LoginTypePlayPark -> localizedContext.getString(R.string.nplogin_type_playpark_btn)
        else -> ""
    }
}

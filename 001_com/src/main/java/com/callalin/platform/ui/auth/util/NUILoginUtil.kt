/*
 * Maps integer or enum login types to the localized strings and drawables the login screens show,
 * reports the layout orientation, and asks the system autofill manager to commit its session. Each
 * integer lookup first turns the type into an NXToyLoginType with
 * NXToyLoginType.convertIntLoginTypeToEnumLoginType, then picks a resource in a when block and
 * reads strings through a context from NUILocaleManager.localizedContext. Types with no branch
 * give an empty string or -1 instead of throwing. The LoginTypeNXArena branches share one rule:
 * they read two values from the NXToyCommonPreferenceController singleton, so their text depends
 * on preferences stored before the call. NUIGridSpacingItemDecoration also calls getOrientation,
 * so the column count and the spacing agree.
 */
package com.callalin.platform.ui.auth.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.view.autofill.AutofillManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.localization.NXPLocale
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager

/**
 * Stateless holder whose methods read only their arguments, resources, system services and the
 * preference singleton, so calls may come in any order.
 */
object NUILoginUtil {
    @JvmStatic
    fun getLoginButtonDisplayText(context: Context, loginType: Int): String {
        // Resolved once and reused by every branch, so the label's language follows whatever
        // configuration this context carries rather than the given context.
        val localizedContext = NUILocaleManager.localizedContext(context)
        // An integer that matches no branch below ends at else and yields an empty string, so
        // callers should check for empty text before showing a button.
        return when (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            NXToyLoginType.LoginTypeGoogle -> localizedContext.getString(
                R.string.npres_sign_in_google
            )

            NXToyLoginType.LoginTypeFaceBook -> localizedContext.getString(
                R.string.npres_sign_in_facebook
            )

            NXToyLoginType.LoginTypeTwitter -> localizedContext.getString(
                R.string.npres_sign_in_twitter
            )

            // LoginTypeNXCom and LoginTypeNXJapan share one label, which LoginTypeNXArena also
            // falls back to below.
            NXToyLoginType.LoginTypeNXCom, NXToyLoginType.LoginTypeNXJapan -> localizedContext.getString(
                R.string.npres_sign_in_nexon
            )

            NXToyLoginType.LoginTypeNXArena -> {
                val controller = NXToyCommonPreferenceController.getInstance()
                val isUseArenaCSByRegion = controller.useArenaCSByRegion
                val localeCode = controller.initCountryFlag
                // Both conditions must hold: the region flag true and initCountryFlag exactly "JP"
                // picks the arena_jp label; any other combination, such as true with "jp" or false
                // with "JP", gives the shared label.
                if (isUseArenaCSByRegion && "JP" == localeCode) {
                    localizedContext.getString(R.string.npres_sign_in_arena_jp)
                } else {
                    localizedContext.getString(R.string.npres_sign_in_nexon)
                }
            }

            NXToyLoginType.LoginTypeNaver, NXToyLoginType.LoginTypeNaverChannel -> localizedContext.getString(
                R.string.npres_sign_in_naver
            )

            NXToyLoginType.LoginTypeGuest -> localizedContext.getString(
                R.string.npres_sign_in_guest
            )

            NXToyLoginType.LoginTypeGameCenter -> localizedContext.getString(
                R.string.npres_sign_in_gamecenter
            )

            NXToyLoginType.LoginTypeApple -> localizedContext.getString(
                R.string.npres_sign_in_apple
            )

            NXToyLoginType.LoginTypeLine -> localizedContext.getString(
                R.string.npres_sign_in_line
            )

            NXToyLoginType.LoginTypeBeanfun -> localizedContext.getString(
                R.string.npres_sign_in_gamania
            )

            NXToyLoginType.LoginTypeNexonPlay -> localizedContext.getString(
                R.string.npres_sign_in_nexonplay
            )

            // Kakao, MapleId and PlayPark reuse the nplogin_type_*_btn strings that
            // getNameFromLoginType also returns, so both methods show the same text for these
            // three.
            NXToyLoginType.LoginTypeKakao -> localizedContext.getString(
                R.string.nplogin_type_kakao_btn
            )

            NXToyLoginType.LoginTypeMapleId -> localizedContext.getString(
                R.string.nplogin_type_mapleid_btn
            )

            NXToyLoginType.LoginTypePlayPark -> localizedContext.getString(
                R.string.nplogin_type_playpark_btn
            )

            else -> ""
        }
    }

    /**
     * Returns the drawable id for a login button background, always its _light variant. Types
     * without a branch return -1, which is not a valid resource id, so callers must test for it
     * before passing the value to any resource or view method.
     */
    @JvmStatic
    fun getLoginSelectorResourceId(loginType: Int): Int {
        when (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            NXToyLoginType.LoginTypeGoogle -> return R.drawable.bg_signin_google_light
            NXToyLoginType.LoginTypeFaceBook -> return R.drawable.bg_signin_facebook_light
            NXToyLoginType.LoginTypeTwitter -> return R.drawable.bg_signin_x_light
            // Unlike getLoginButtonDisplayText, LoginTypeNXArena shares this drawable with no
            // region check.
            NXToyLoginType.LoginTypeNXCom, NXToyLoginType.LoginTypeNXArena, NXToyLoginType.LoginTypeNXJapan -> return R.drawable.bg_signin_nexon_light
            NXToyLoginType.LoginTypeNaver, NXToyLoginType.LoginTypeNaverChannel -> return R.drawable.bg_signin_naver_light
            NXToyLoginType.LoginTypeGuest -> return R.drawable.bg_signin_guest_light
            NXToyLoginType.LoginTypeGameCenter -> return R.drawable.bg_signin_playgame_light
            NXToyLoginType.LoginTypeApple -> return R.drawable.bg_signin_apple_light
            NXToyLoginType.LoginTypeLine -> return R.drawable.bg_signin_line_light
            NXToyLoginType.LoginTypeBeanfun -> return R.drawable.bg_signin_gamapass_light
            NXToyLoginType.LoginTypeNexonPlay -> return R.drawable.bg_signin_nexonplay_light
            else -> return -1
        }
    }

    /**
     * Gives the short name of a login type from the nplogin_type_*_btn strings, a different set
     * from the npres_sign_in_* labels of getLoginButtonDisplayText. Here LoginTypeNXArena always
     * takes the shared label with no preference check, and unmapped types yield an empty string.
     */
    @JvmStatic
    fun getNameFromLoginType(context: Context, loginType: Int): String {
        return when (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            // localizedContext is written in each branch, but only the matching branch runs, so it
            // is resolved once per call.
            NXToyLoginType.LoginTypeGoogle -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_gplus_btn
            )

            NXToyLoginType.LoginTypeTwitter -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_twitter_btn
            )

            NXToyLoginType.LoginTypeFaceBook -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_facebook_btn
            )

            NXToyLoginType.LoginTypeNXCom, NXToyLoginType.LoginTypeNXArena, NXToyLoginType.LoginTypeNXJapan -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_nexon_btn
            )

            NXToyLoginType.LoginTypeNaver, NXToyLoginType.LoginTypeNaverChannel -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_naver_btn
            )

            NXToyLoginType.LoginTypeGuest -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_guest_btn
            )

            NXToyLoginType.LoginTypeGameCenter -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_gamecenter_btn
            )

            NXToyLoginType.LoginTypeApple -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_apple_signin_btn
            )

            NXToyLoginType.LoginTypeLine -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_line_btn
            )

            NXToyLoginType.LoginTypeBeanfun -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_beanfun_btn
            )

            NXToyLoginType.LoginTypeKakao -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_kakao_btn
            )

            NXToyLoginType.LoginTypeMapleId -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_mapleid_btn
            )

            NXToyLoginType.LoginTypePlayPark -> NUILocaleManager.localizedContext(context).getString(
                R.string.nplogin_type_playpark_btn
            )

            else -> ""
        }
    }

    /**
     * Returns the Configuration orientation constant, except that it reports ORIENTATION_PORTRAIT
     * whenever the display is narrower than two login buttons side by side, whatever way the
     * device is held.
     */
    @JvmStatic
    fun getOrientation(context: Context): Int {
        // Starts from the current configuration value, which is kept unless the width check below
        // overrides it.
        var orientation: Int = context.resources.configuration.orientation
        // If the window width cannot fit the two columns, orientation is fixed to portrait.
        val loginSelectorWidth =
            context.resources.getDimensionPixelSize(R.dimen.login_selector_login_button_width) * 2
        // Example: with a button width of 300 px the threshold is 600 px; a landscape display 560
        // px wide returns portrait, one 800 px wide keeps landscape, and a width of exactly 600 px
        // keeps the configured value.
        if (context.resources.displayMetrics.widthPixels < loginSelectorWidth) {
            orientation = ORIENTATION_PORTRAIT
        }
        return orientation
    }

    /**
     * Builds the text that shows a user name for a login type in a chosen locale. Most branches
     * insert userName into a template with String.format; the guest branch ignores the name, and
     * types with no branch return an empty string.
     */
    @JvmStatic
    fun getUserNameAsLoginTypeText(
        context: Context,
        loginType: NXToyLoginType,
        userName: String,
        locale: NXPLocale.LOCALE?
    ): String {
        // A null locale falls back to the device locale from NXPDevice.getLocale(), so a caller
        // may pass null to mean the device language.
        val localizedContext = NUILocaleManager.localizedContext(
            context,
            locale ?: NXPDevice.getLocale()
        )

        when (loginType) {
            NXToyLoginType.LoginTypeFaceBook -> {
                // String.format without a Locale argument formats with the JVM default locale, so
                // any number conversions in a template follow it rather than the chosen locale; a
                // %s name substitution is unaffected.
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_facebook),
                    userName
                )
            }

            NXToyLoginType.LoginTypeGoogle -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_google),
                    userName
                )
            }

            NXToyLoginType.LoginTypeTwitter -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_twitter),
                    userName
                )
            }

            NXToyLoginType.LoginTypeNXCom,
            NXToyLoginType.LoginTypeNXJapan -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_nxcom),
                    userName
                )
            }

            // Same region rule as getLoginButtonDisplayText: only the region flag on with country
            // flag "JP" picks the arena_jp template; otherwise it uses the nxcom template that
            // LoginTypeNXCom and LoginTypeNXJapan get.
            NXToyLoginType.LoginTypeNXArena -> {
                val controller = NXToyCommonPreferenceController.getInstance()
                val isUseArenaCSByRegion = controller.useArenaCSByRegion
                val localeCode = controller.initCountryFlag
                return if (isUseArenaCSByRegion && "JP" == localeCode) {
                    String.format(
                        localizedContext.getString(R.string.nplogin_login_text_msg_arena_jp),
                        userName
                    )
                } else {
                    String.format(
                        localizedContext.getString(R.string.nplogin_login_text_msg_nxcom),
                        userName
                    )
                }
            }

            NXToyLoginType.LoginTypeNaver,
            NXToyLoginType.LoginTypeNaverChannel -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_naver),
                    userName
                )
            }

            NXToyLoginType.LoginTypeGuest -> {
                // The guest message takes no name, so userName is dropped for guests.
                return localizedContext.getString(R.string.nplogin_login_text_msg_guest)
            }

            // LoginTypePlayNow has its own template here, while loginIconType gives it the guest
            // icon.
            NXToyLoginType.LoginTypePlayNow -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_playnow),
                    userName
                )
            }

            NXToyLoginType.LoginTypeGameCenter -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_gamecenter),
                    userName
                )
            }

            NXToyLoginType.LoginTypeApple -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_apple),
                    userName
                )
            }

            NXToyLoginType.LoginTypeLine -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_line),
                    userName
                )
            }

            else -> {
                // Any other type, for example LoginTypeKakao, returns an empty string rather than
                // a template with the name.
                return ""
            }
        }
    }

    /**
     * Returns the account icon drawable for an integer login type, or -1 for types without a
     * branch; as with getLoginSelectorResourceId, callers must check for -1 before loading it.
     */
    @JvmStatic
    fun loginIconType(loginType: Int): Int {
        when (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            NXToyLoginType.LoginTypeGoogle -> return R.drawable.ic_account_google
            NXToyLoginType.LoginTypeTwitter -> return R.drawable.ic_account_x
            NXToyLoginType.LoginTypeFaceBook -> return R.drawable.ic_account_facebook
            NXToyLoginType.LoginTypeNXCom, NXToyLoginType.LoginTypeNXArena, NXToyLoginType.LoginTypeNXJapan -> return R.drawable.ic_account_nexon
            NXToyLoginType.LoginTypeNaver, NXToyLoginType.LoginTypeNaverChannel -> return R.drawable.ic_account_naver
            // Guest and LoginTypePlayNow share one icon.
            NXToyLoginType.LoginTypeGuest, NXToyLoginType.LoginTypePlayNow -> return R.drawable.ic_account_guest
            NXToyLoginType.LoginTypeGameCenter -> return R.drawable.ic_account_playgame
            NXToyLoginType.LoginTypeApple -> return R.drawable.ic_account_apple
            NXToyLoginType.LoginTypeLine -> return R.drawable.ic_account_line
            NXToyLoginType.LoginTypeBeanfun -> return R.drawable.ic_account_gamapass
            else -> return -1
        }
    }

    /**
     * Calls commit() on the activity's AutofillManager, which ends the current autofill context so
     * the autofill service can offer to save the values the user entered.
     */
    @JvmStatic
    fun saveAccountInfoToAutofillService(activity: Activity) {
        // getSystemService can return null when the device provides no autofill manager, hence the
        // nullable type and the safe call below, which makes the method do nothing in that case.
        val afm: AutofillManager? = activity.getSystemService(
            AutofillManager::class.java
        )
        afm?.commit()
    }

    /**
     * Overload without a locale: strings come from NUILocaleManager.localizedContext(context)
     * directly, and userName may be null. Its branches match the other overload, plus a
     * LoginTypeBeanfun template.
     */
    @JvmStatic
    fun getUserNameAsLoginTypeText(
        context: Context,
        loginType: NXToyLoginType,
        userName: String?
    ): String {
        val localizedContext = NUILocaleManager.localizedContext(context)
        // Shadows the parameter so every branch formats a non-null value; a null name becomes
        // empty text rather than the text "null" that a %s conversion would print.
        val userName = userName ?: ""
        when (loginType) {
            NXToyLoginType.LoginTypeFaceBook -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_facebook),
                    userName
                )
            }

            NXToyLoginType.LoginTypeGoogle -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_google),
                    userName
                )
            }

            NXToyLoginType.LoginTypeTwitter -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_twitter),
                    userName
                )
            }

            NXToyLoginType.LoginTypeNXCom,
            NXToyLoginType.LoginTypeNXJapan -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_nxcom),
                    userName
                )
            }

            // Reads the preference singleton on each call, so a change to useArenaCSByRegion or
            // initCountryFlag shows up the next time the text is built.
            NXToyLoginType.LoginTypeNXArena -> {
                val controller = NXToyCommonPreferenceController.getInstance()
                val isUseArenaCSByRegion = controller.useArenaCSByRegion
                val localeCode = controller.initCountryFlag
                if (isUseArenaCSByRegion && "JP" == localeCode) {
                    return String.format(
                        localizedContext.getString(R.string.nplogin_login_text_msg_arena_jp),
                        userName
                    )
                } else {
                    return String.format(
                        localizedContext.getString(R.string.nplogin_login_text_msg_nxcom),
                        userName
                    )
                }
            }

            NXToyLoginType.LoginTypeNaver,
            NXToyLoginType.LoginTypeNaverChannel -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_naver),
                    userName
                )
            }

            NXToyLoginType.LoginTypeGuest -> {
                return localizedContext.getString(R.string.nplogin_login_text_msg_guest)
            }

            NXToyLoginType.LoginTypePlayNow -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_playnow),
                    userName
                )
            }

            NXToyLoginType.LoginTypeGameCenter -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_gamecenter),
                    userName
                )
            }

            NXToyLoginType.LoginTypeApple -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_apple),
                    userName
                )
            }

            NXToyLoginType.LoginTypeLine -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_line),
                    userName
                )
            }

            NXToyLoginType.LoginTypeBeanfun -> {
                return String.format(
                    localizedContext.getString(R.string.nplogin_login_text_msg_beanfun),
                    userName
                )
            }

            else -> {
                // Unmapped types, such as LoginTypeKakao, give an empty string, so a caller that
                // sets the result on a view shows nothing.
                return ""
            }
        }
    }
}

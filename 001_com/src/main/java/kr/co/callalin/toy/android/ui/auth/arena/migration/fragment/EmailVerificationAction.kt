/*
 * Runs as a no-argument function: it navigates back from the sign-up fragment, then asks that
 * fragment's view model to fetch user info using its cached email, encrypted password and the two
 * stored UUIDs.
 */
package kr.co.callalin.toy.android.ui.auth.arena.migration.fragment

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.toylog.ToyLog
import com.callalin.platform.ui.auth.migration.arena.fragment.NUIArenaAccountSignUpFragment

internal class EmailVerificationAction(private val fragment: NUIArenaAccountSignUpFragment) : () -> Unit {
    override operator fun invoke() {
        fragment.navigationController?.back(fragment)

        val prefController = NXToyCommonPreferenceController.getInstance()
        ToyLog.dd("fetchUserInfo, emailLength:${fragment.emailCache?.length}, encryptedPWLength:${fragment.encryptedPasswordCache?.length}}")

        // A missing cached email or password is sent as an empty string instead of null.
        fragment.signUpViewModel.fetchUserInfo(
            fragment.emailCache ?: "",
            fragment.encryptedPasswordCache ?: "",
            prefController.uuid,
            prefController.getUUID2(),
        )
    }
}

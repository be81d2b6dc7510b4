/*
 * Provides an authentication plugin that exposes a login dialog through both the NPAuthPlugin
 * callback interface and NXPSignIn. login shows NXPArenaLoginDialog and forwards its result to the
 * listener unchanged. signIn wraps login and turns the result bundle into
 * NXPProviderAuthenticationInfo or an NXPAuthError. The token, friends, connection and logout
 * methods keep no state and answer their listeners at once with fixed values.
 */
package com.callalin.platform.ui.auth.provider.arena

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core_ktx.core.extensions.isValidEmail
import com.callalin.platform.auth.NXPProviderAuthenticationListener
import com.callalin.platform.auth.NXPSignIn
import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.ui.auth.provider.arena.view.NXPArenaLoginDialog
import kr.co.callalin.android.sns.NPAuthFriendsListener
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.android.sns.NPAuthPlugin

internal class NUIArena(applicationContext: Context) : NPAuthPlugin(applicationContext), NXPSignIn {

    companion object {

        private const val SERVICE_NAME = "Arena"
        const val CODE_BACK_CLICK = 90204
        const val CODE_CLOSE_CLICK = 90203
        /**
         * Bundle keys from which signIn reads the login id and the password.
         */
        const val KEY_EMAIL_ID_TO_PASS_BUNDLE = "KEY_EMAIL_ID"
        const val KEY_PASSWORD_TO_PASS_BUNDLE = "KEY_PASSWORD"
    }

    override fun getAccessToken(applicationContext: Context, listener: NPAuthListener?) {
        // Reports success with empty access and secret tokens; no real token is fetched.
        listener?.onResult(AuthErrorCode.Success.value, "", Bundle().apply {
            putString("KEY_ACCESSTOKEN", "")
            putString("KEY_SECRETTOKEN", "")
        })
    }

    override fun getFriends(
        applicationContext: Context,
        nextPage: Boolean,
        listener: NPAuthFriendsListener?
    ) {
        // Answers with the fixed code 90200, false and two nulls, without any lookup.
        listener?.onResult(
            90200,
            null,
            false,
            null
        )
    }

    override fun getProviderCode(): Int {
        return NXToyLoginType.LoginTypeNXArena.value
    }

    override fun getServiceName(): String {
        return SERVICE_NAME
    }

    override fun getUserInfo(applicationContext: Context, listener: NPAuthListener?) {
        // Forwards to isConnect, so it reports success with a null result bundle.
        isConnect(applicationContext) { resultCode, errorDetail, result ->
            listener?.onResult(
                resultCode,
                errorDetail,
                result
            )
        }
    }

    override fun isConnect(applicationContext: Context, listener: NPAuthListener?) {
        listener?.onResult(
            AuthErrorCode.Success.value,
            "",
            null
        )
    }

    override fun logout(applicationContext: Context, listener: NPAuthListener?) {
        listener?.onResult(
            AuthErrorCode.Success.value,
            "",
            null
        )
    }

    override fun isConnected(): Boolean {
        // Always false; the class keeps no session state to check.
        return false
    }

    override fun login(activity: Activity?, listener: NPAuthListener?) {
        // The nullable activity is passed to the dialog as is; its result listener passes the
        // code, detail and bundle straight through.
        NXPArenaLoginDialog
            .newInstance(activity)
            .apply {
                setResultListener { resultCode, errorDetail, result ->
                    listener?.onResult(
                        resultCode,
                        errorDetail,
                        result
                    )
                }
            }.showDialog(activity, "NXPArenaLoginDialog")
    }

    // NXPSignIn
    override fun signIn(activity: Activity, listener: NXPProviderAuthenticationListener) {
        this.login(activity) { resultCode, errorDetail: String, result ->
            if (AuthErrorCode.Success.value != resultCode) {
                // Any code other than success becomes an NXPAuthError whose two message fields
                // both carry errorDetail.
                listener.onFailure(NXPAuthError(resultCode, errorDetail, errorDetail))
            } else {
                // A null bundle or missing key yields an empty providerId rather than a failure.
                val providerId = result?.getString(KEY_EMAIL_ID_TO_PASS_BUNDLE) ?: ""
                var providerEmail = ""
                // providerEmail is filled only when the id passes isValidEmail; otherwise it stays
                // empty while providerId keeps the raw id.
                if (providerId.isValidEmail()) {
                    providerEmail = providerId
                }
                // The password is handed on as a CharArray; a missing value becomes an empty
                // array.
                val credential = result?.getString(KEY_PASSWORD_TO_PASS_BUNDLE) ?: ""

                val info = NXPProviderAuthenticationInfo(
                    NXToyLoginType.LoginTypeNXArena.value,
                    providerId,
                    credential.toCharArray(),
                    providerEmail
                )

                listener.onSuccess(info)
            }
        }
    }
}

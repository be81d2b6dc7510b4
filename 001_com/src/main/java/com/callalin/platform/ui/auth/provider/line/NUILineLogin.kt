/*
 * Adapts LINE login to both the NPAuthPlugin and NXPSignIn interfaces. Apart from login, signIn,
 * the service name and the provider code, its methods are stubs that report success with empty
 * data or, for friends, "not supported". login runs NUILineWebOAuthHelper.doLineLogin in a
 * main-thread coroutine and maps its result code to SDK error codes. signIn wraps login and turns
 * the returned bundle into NXPProviderAuthenticationInfo.
 */
package com.callalin.platform.ui.auth.provider.line

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.platform.auth.NXPProviderAuthenticationListener
import com.callalin.platform.auth.NXPSignIn
import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kr.co.callalin.android.sns.NPAuthFriendsListener
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.android.sns.NPAuthPlugin

class NUILineLogin(context: Context) : NPAuthPlugin(context), NXPSignIn {

    /**
     * Always true; there is no stored session to check.
     */
    override fun isConnected(): Boolean = true

    override fun isConnect(applicationContext: Context, listener: NPAuthListener?) {
        listener?.onResult(NXToyErrorCode.SUCCESS.code, "", bundleOf())
    }

    override fun getAccessToken(applicationContext: Context, listener: NPAuthListener?) {
        listener?.onResult(NXToyErrorCode.SUCCESS.code, "", bundleOf())
    }

    override fun getUserInfo(applicationContext: Context, listener: NPAuthListener?) {
        listener?.onResult(NXToyErrorCode.SUCCESS.code, "", bundleOf())
    }

    override fun getServiceName(): String {
        return "line"
    }

    override fun getProviderCode(): Int {
        return NXToyLoginType.LoginTypeLine.value
    }

    override fun getFriends(
        applicationContext: Context,
        nextPage: Boolean,
        listener: NPAuthFriendsListener?
    ) {
        // Friends are unsupported; the call reports 90200, "not supported" and no further page.
        listener?.onResult(90200,"not supported" , false, null)
    }

    override fun signIn(activity: Activity, listener: NXPProviderAuthenticationListener) {
        this.login(activity, NPAuthListener { errorCode: Int, errorDetail: String, data: Bundle? ->
            if(errorCode != NXToyErrorCode.SUCCESS.code) {
                val error = NXPAuthError(errorCode, errorDetail, "")
                listener.onFailure(error)
            } else {
                // Missing KEY_ID or KEY_ACCESSTOKEN entries become empty strings rather than
                // failures; the token is passed on as a char array.
                val authInfo = NXPProviderAuthenticationInfo(
                    NXToyLoginType.LoginTypeLine.value,
                    data?.getString("KEY_ID", "") ?: "",
                    (data?.getString("KEY_ACCESSTOKEN", "") ?: "").toCharArray(),
                    null
                )
                listener.onSuccess(authInfo)
            }
        })
    }

    override fun login(activity: Activity, listener: NPAuthListener) {
        // MainScope uses the main dispatcher, so doLineLogin starts there and the listener is
        // called on the main thread.
        MainScope()
            .launch {
                val authenticator = NUILineWebOAuthHelper(providerCode)
                val result = authenticator.doLineLogin(activity)
                // result.first is an activity result code: 200 passes the bundle on,
                // RESULT_CANCELED (0) maps to user-cancelled, and 400 maps to failed. Any other
                // code matches no branch, so the listener is never called.
                when (result.first) {
                    200 -> {
                        listener.onResult(NXToyErrorCode.SUCCESS.code, "line login success", result.second)
                    }
                    Activity.RESULT_CANCELED -> {
                        listener.onResult(NXToyErrorCode.LINE_LOGIN_USER_CANCELED.code, "line login cancelled", null)
                    }

                    400 -> {
                        listener.onResult(NXToyErrorCode.LINE_LOGIN_FAILED.code, "line login failed", null)
                    }
                }

             }
    }

    override fun logout(applicationContext: Context, listener: NPAuthListener?) {
        // Logout only reports success; there is no local state here to clear.
        listener?.onResult(NXToyErrorCode.SUCCESS.code, "", null)
    }
}

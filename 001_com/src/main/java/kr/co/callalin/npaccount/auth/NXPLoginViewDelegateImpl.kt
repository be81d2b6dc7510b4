/*
 * Implements the login view delegate by forwarding each auth call to the NXToyAuthManager
 * singleton and passing each result unchanged to the caller's listener. The one exception is the
 * terms and privacy method, which builds a web info object and opens it through NXBoardManager. No
 * state is kept here, so every call goes straight to those shared managers.
 */
package kr.co.callalin.npaccount.auth

import android.app.Activity

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.auth.ial.interfaces.NUIPrimaryPlatformChangeObserver
import com.callalin.platform.ui.auth.util.NUIArenaUtil

import kr.co.callalin.mdev.android.web.NXPWebInfo
import kr.co.callalin.npaccount.board.NXBoardManager

class NXPLoginViewDelegateImpl : NUILoginViewDelegate {
    override fun addPrimaryPlatformChangeObserver(observer: NUIPrimaryPlatformChangeObserver) {
        NXToyAuthManager.getInstance().addPrimaryPlatformChangeObserver(observer)
    }

    override fun changeAccount(
        activity: Activity,
        providerCode: Int,
        loginListener: (NXToyResult) -> Unit
    ) {
        // The wrapping lambda adds no handling, so the listener gets the manager's result exactly
        // as produced.
        NXToyAuthManager.getInstance().changeAccount(activity, providerCode){ result ->
            loginListener.invoke(result)
        }
    }

    override fun loginWithType(
        activity: Activity,
        providerCode: Int,
        loginListener: (NXToyResult) -> Unit
    ) {
        NXToyAuthManager.getInstance().loginWithType(activity, providerCode){ result ->
            loginListener.invoke(result)
        }
    }

    override fun removePrimaryPlatformChangeObserver(observer: NUIPrimaryPlatformChangeObserver) {
        NXToyAuthManager.getInstance().removePrimaryPlatformChangeObserver(observer)
    }

    override fun showTermsAndPrivacyPolicyWeb(
        activity: Activity,
        clickedText: String,
        termsLinkText: String
    ) {
        // The URL is chosen by comparing text only. If clickedText is "Terms" and termsLinkText is
        // "Terms", the terms URL opens. Any other clicked text, including the privacy link's text,
        // opens the policy URL.
        val isTermsMode = clickedText == termsLinkText
        val webInfo = NXPWebInfo(if (isTermsMode) NUIArenaUtil.getTermURL() else NUIArenaUtil.getPolicyURL()).apply {
            setTitleBar(false)
        }
        NXBoardManager.getInstance().showWeb(activity, webInfo, true, null)
    }

    override fun signInWithAuthInfo(
        activity: Activity,
        authInfo: NXPProviderAuthenticationInfo,
        loginListener: (NXToyResult) -> Unit
    ) {
        // The manager takes the auth info before the activity, the reverse of this method's order.
        NXToyAuthManager.getInstance().postSignInRequest(authInfo, activity){ result ->
            loginListener.invoke(result)
        }
    }

    override fun signInWithPendingAuthenticationInfo(
        activity: Activity,
        loginListener: (NXToyResult) -> Unit
    ) {
        NXToyAuthManager.getInstance().signInWithPendingAuthenticationInfo(activity){ result ->
            loginListener.invoke(result)
        }
    }
}

/*
 * Declares the login operations that in-app account code hands to a caller-supplied
 * implementation. These cover login and account change by provider code, sign-in from explicit or
 * pending authentication info, opening terms web pages, and registering observers of primary
 * platform changes. Results come back through NXToyResult callbacks.
 */
package com.callalin.platform.ui.auth.delegate

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.ui.auth.ial.interfaces.NUIPrimaryPlatformChangeObserver

interface NUILoginViewDelegate {
    fun loginWithType(activity: Activity, providerCode: Int, loginListener: (NXToyResult) -> Unit)
    fun showTermsAndPrivacyPolicyWeb(activity: Activity, clickedText: String, termsLinkText: String)
    fun addPrimaryPlatformChangeObserver(observer: NUIPrimaryPlatformChangeObserver)
    fun signInWithAuthInfo(activity: Activity, authInfo: NXPProviderAuthenticationInfo, loginListener: (NXToyResult) -> Unit)
    fun signInWithPendingAuthenticationInfo(activity: Activity, loginListener: (NXToyResult) -> Unit)
    fun removePrimaryPlatformChangeObserver(observer: NUIPrimaryPlatformChangeObserver)
    fun changeAccount(activity: Activity, providerCode: Int, loginListener: (NXToyResult) -> Unit)
}

/*
 * Declares the policy and terms operations used by a push menu. These include fetching a phone
 * number and policy lists, computing a policy status, and showing a permission notice. They also
 * cover setting the push policy and adding or deleting phone and email policies. Each asynchronous
 * member reports through a listener whose first argument is an NUIError, followed by any results.
 */
package com.callalin.platform.ui.push

import android.app.Activity
import android.content.Context

import com.callalin.core.push.NXPPolicy
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.model.NUIError

interface PolicyManagerDelegate {

    fun getPhoneNumberAfterGrantPermission(activity: Activity, listener: (NUIError, String) -> Unit)

    /**
     * The only member here that returns its result directly, as an Int, instead of through a
     * listener.
     */
    fun getPolicyStatus(signUpTermsList: List<NXToyTerm>, policy: NXPPolicy): Int

    /**
     * get terms list
     */
    fun getPolicyTermsListFromLoginTermsList(
        loginTermsList: List<NXToyTerm>,
        phoneNumberPolicy: NXPPolicy?
    ): List<NXToyTerm>

    fun getPolicyListV2(context: Context, listener: (NUIError, List<NXPPolicy>) -> Unit)

    /**
     * Show notice dialog to turn on system permission
     */
    fun showPermissionNoticeDialog(activity: Activity, listener: (NUIError) -> Unit)

    fun setPushPolicy(context: Context, pushPolicies: NUIPushPolicies?, listener: (NUIError) -> Unit)

    /**
     * For management a phone authentication account
     */
    fun putPhoneNumberPolicy(
        phoneNumber: String,
        listener: (NUIError, Int, Int, Int) -> Unit
    )

    /**
     * Uses the same listener shape as putPhoneNumberPolicy, so one handler can serve both results.
     */
    fun deletePhoneNumberPolicy(
        phoneNumber: String,
        listener: (NUIError, Int, Int, Int) -> Unit
    )

    /**
     * For management a email authentication account
     */
    fun putEmailPolicy(email: String, listener: (NUIError, Int, Int, Int) -> Unit)

    fun deleteEmailPolicy(email: String, listener: (NUIError, Int, Int, Int) -> Unit)
}

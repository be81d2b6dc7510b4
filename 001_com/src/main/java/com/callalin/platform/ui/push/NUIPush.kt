package com.callalin.platform.ui.push

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.interfaces.NUIPushService
import com.callalin.platform.ui.push.interfaces.NUIPushSetting
import com.callalin.platform.ui.push.model.NUIActivityDetectionLogInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

/**
 * The push facade: registers the device's push token for the signed-in user, reports received and
 * clicked pushes, and reads, writes and shows the push policies.
 */
class NUIPush private constructor() {

    private val pushService: NUIPushService = NUIPushServiceImplV2()
    private val pushSetting: NUIPushSetting = NUIPushSettingImplV2()
    private var sessionObserver: NXPToySessionObserver? = null

    companion object {
        private val shared: NUIPush by lazy { NUIPush() }

        fun getInstance(): NUIPush = shared

        /**
         * Hands a push menu error on to the caller's listener.
         */
        @JvmStatic
        fun forwardError(delegate: (NUIError?) -> Unit, error: NUIError?) = delegate(error)
    }

    /**
     * Registers the stored token of this device under the current user. Nothing is sent when the
     * same token, user, locale and country were registered within a day.
     */
    fun registerPush(context: Context, pushToken: String, listener: ((NUIError) -> Unit)?) {
        val npToken = NXToySessionManager.getInstance().validSession?.nptoken
        if (pushService.hasCache(context, pushToken, npToken)) {
            ToyLog.d(Push.PUSH, "registerPush: already registered")
            listener?.invoke(NUIError(0, ""))
            return
        }
        pushService.registerPush(context, pushToken, npToken, listener)
    }

    /**
     * From now on, each change of the signed-in user registers the device's token again.
     */
    @Synchronized
    fun addSessionObserver(context: Context) {
        if (sessionObserver != null) return
        val applicationContext = context.applicationContext
        val observer = object : NXPToySessionObserver {
            override fun onChange(session: NXToySession?) {
                val token = NUIFcmUtil().getRegistrationToken(applicationContext)
                if (token.isNotEmpty()) registerPush(applicationContext, token, null)
            }

            override fun onUpdate(session: NXToySession) {}
        }
        NXToySessionManager.getInstance().addToySessionObserver(observer)
        sessionObserver = observer
    }

    fun onPushReceive(context: Context, message: NUINotificationMessage, activityDetectionInfo: NUIActivityDetectionLogInfo) {
        pushService.handlePushReceiveEvent(context, message, activityDetectionInfo)
    }

    fun onPushClick(context: Context, bundle: Bundle) {
        pushService.handlePushClickEvent(context, bundle)
    }

    fun getPolicy(context: Context, listener: ((NUIError?, NUIPushPolicies?) -> Unit)?) {
        pushSetting.getPolicy(context, listener)
    }

    /**
     * The policies are saved under the device's push token.
     */
    fun setPolicy(context: Context, policies: NUIPushPolicies, listener: ((NUIError) -> Unit)?) {
        pushSetting.setPolicy(context, policies, NUIFcmUtil().getRegistrationToken(context), listener)
    }

    fun showPushSettingDialog(
        activity: Activity,
        policyDelegate: PolicyManagerDelegate,
        termsManagerDelegate: TermsManagerDelegate,
        authenticationEnvironment: NXPAuthenticationEnvironment,
        option: NUIPushMenuOption?,
        listener: (NUIError?) -> Unit
    ) {
        NUIAdInformationDialog.newInstance(activity, option ?: NUIPushMenuOption()).apply {
            policyManagerDelegate = policyDelegate
            this.termsManagerDelegate = termsManagerDelegate
            currentAuthenticationEnvironment = authenticationEnvironment
            resultListener = { error -> forwardError(listener, error) }
        }.showDialog(activity, NUIAdInformationDialog.TAG)
    }
}

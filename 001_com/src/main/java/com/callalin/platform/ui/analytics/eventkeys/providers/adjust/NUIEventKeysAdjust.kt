/*
 * Sends analytics to the Adjust SDK. initializeEventKeys must run first: it reads the app token
 * stored by NUIEventKeysKeyLoader, starts the SDK, and registers lifecycle callbacks that forward
 * resume and pause to Adjust. trackingEvent looks up the event's adjustKey through the same loader
 * and either sends a plain event or, for PURCHASE, hands off to trackingPurchase to attach
 * revenue. The user ID and debug flag are object state that is saved to and restored from activity
 * instance state.
 */
package com.callalin.platform.ui.analytics.eventkeys.providers.adjust

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustDeeplink
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.callalin.core_ktx.core.android.NXPActivityLifecycleCallbackAdapter
import com.callalin.core.android.NXPActivityLifecycleCallbackManager
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.analytics.eventkeys.core.NUIEventKeysKeyLoader
import com.callalin.platform.ui.analytics.eventkeys.model.NUIAdjustAdRevenue
import com.callalin.platform.ui.analytics.eventkeys.providers.NUIEventKeysProvider

internal object NUIEventKeysAdjust : NUIEventKeysProvider() {

    private const val ADJUST_DEBUG_MODE = "debugMode"
    private const val ADJUST_UID = "uid"

    /**
     * Both fields are written to every saved instance state and read back when an activity is
     * created; an empty userID means no uid callback parameter is sent.
     */
    private var useDebugMode = false
    private var userID : String = ""

    /**
     * Registered only after a successful initialization; resume and pause are also guarded by
     * isInitialized.
     */
    private val lifeCycleCallbackAdapter: NXPActivityLifecycleCallbackAdapter = object : NXPActivityLifecycleCallbackAdapter(){
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // A missing uid keeps the current userID, and a missing debug flag keeps the current
            // value.
            savedInstanceState?.apply {
                getString(ADJUST_UID)?.let { userID = it }
                useDebugMode = getBoolean(ADJUST_DEBUG_MODE, useDebugMode)
            }
        }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            outState.apply {
                putString(ADJUST_UID,userID)
                putBoolean(ADJUST_DEBUG_MODE,useDebugMode)
            }
        }
        override fun onActivityResumed(activity: Activity) {
            if (isInitialized){
                Adjust.onResume()
            }
        }
        override fun onActivityPaused(activity: Activity) {
            if (isInitialized){
                Adjust.onPause()
            }
        }
    }

    /**
     * Does nothing for a null intent or one without a data URI; isInitialized is not checked here.
     */
    override fun deepLink(applicationContext: Context, intent: Intent?) {
        intent?.apply {
            data?.also {
                ToyLog.dd("[Adjust] Deeplink : $it")
                Adjust.processDeeplink(AdjustDeeplink(it),applicationContext)
            }
        }
    }

    override fun initializeEventKeys(applicationContext: Context) {
        // Repeated calls return here, so the SDK is started and the callbacks are registered at
        // most once.
        if (isInitialized){
            return
        }
        val appToken = NUIEventKeysKeyLoader.getAdjustAppToken()
        // A missing or blank token leaves isInitialized false, so later trackingEvent calls are
        // refused.
        if (appToken == null || appToken.isBlank()){
            ToyLog.dd("[Adjust] initializeEventKeys failed : appToken is empty.")
            return
        }
        useDebugMode = NXPApplicationConfigManager.getInstance().nexonEventKeysDebugMode
        ToyLog.dd("[Adjust] use debug : $useDebugMode")
        val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
        // Debug mode selects the sandbox environment with verbose logging; otherwise production is
        // used.
        val config = AdjustConfig(applicationContext, appToken, if (useDebugMode) AdjustConfig.ENVIRONMENT_SANDBOX else environment)
        if (useDebugMode) {
            config.setLogLevel(LogLevel.VERBOSE)
        }
        // The Facebook app ID is read from the app's manifest meta-data.
        config.setFbAppId(NXApplicationUtil.getAppMetaDataTypeString(applicationContext,"com.facebook.sdk.ApplicationId"))
        Adjust.initSdk(config)
        isInitialized = true
        ToyLog.dd("[Adjust] initializeEventKeys success.")
        NXPActivityLifecycleCallbackManager.getInstance().apply { addActivityLifecycleCallbacks(lifeCycleCallbackAdapter) }
        // Called directly because the callback adapter only reports resumes that happen after it
        // is registered.
        Adjust.onResume()
    }

    override fun setUserID(applicationContext: Context, userID: String) {
        // An empty ID is ignored, which keeps the previous one rather than clearing it.
        if (userID.isNotEmpty()){
            this.userID = userID
        }
    }

    override fun trackAdRevenue(adRevenue: NUIAdjustAdRevenue) {
        // The source is passed as given, even when null.
        val adjustAdRevenue = AdjustAdRevenue(adRevenue.source)
        val revenue = adRevenue.revenue
        val currency = adRevenue.currency
        // Revenue is set only when both amount and currency are present; the other fields are sent
        // either way.
        if (revenue != null && currency != null) {
            adjustAdRevenue.setRevenue(revenue, currency)
        }
        adRevenue.adImpressionsCount?.let { adjustAdRevenue.setAdImpressionsCount(it) }
        adRevenue.adRevenueNetwork?.let { adjustAdRevenue.setAdRevenueNetwork(it) }
        adRevenue.adRevenueUnit?.let { adjustAdRevenue.setAdRevenueUnit(it) }
        adRevenue.adRevenuePlacement?.let { adjustAdRevenue.setAdRevenuePlacement(it) }
        adRevenue.callbackParameters?.forEach {
            adjustAdRevenue.addCallbackParameter(it.key, it.value)
        }
        adRevenue.partnerParameters?.forEach {
            adjustAdRevenue.addPartnerParameter(it.key, it.value)
        }
        Adjust.trackAdRevenue(adjustAdRevenue)
    }

    override fun trackingEvent(applicationContext: Context, eventTitle: String, parameters: Map<String, Any?>) {
        if (!isInitialized) {
            ToyLog.dd("[Adjust] trackingEvent failed : initializeEventKeys required.")
            return
        }
        // The event title selects the entry, and "adjustKey" selects that entry's Adjust key; a
        // missing entry or key ends the call here.
        val eventKey = NUIEventKeysKeyLoader.getEventKey(eventTitle,"adjustKey")
        if (eventKey == null || eventKey.isBlank()){
            ToyLog.dd("[Adjust] trackingEvent failed : eventKey is empty.")
            return
        }
        // PURCHASE is matched exactly by title and does not fall through to the plain event path.
        if (eventTitle == "PURCHASE") {
            trackingPurchase(applicationContext,eventKey,parameters)
            return
        }
        val event = AdjustEvent(eventKey)
        if (userID.isNotEmpty()) {
            event.addCallbackParameter(ADJUST_UID, userID)
        }
        parameters.forEach {
            val value = it.value
            // Only strings, numbers and booleans become callback parameters; nulls and other types
            // are dropped, though the log below still prints them.
            if (value is String || value is Number || value is Boolean) {
                event.addCallbackParameter(it.key, value.toString())
            }
        }
        ToyLog.dd("[Adjust] tracking event - eventKey : $eventKey, parameters :\n${parameters}")
        Adjust.trackEvent(event)
    }

    override fun trackingPurchase(applicationContext: Context, eventKey: String, parameters: Map<String, Any?>) {
        // 필수 항목 체크
        if (!parameters.contains("value") || !parameters.contains("currency")) {
            // Without both keys the purchase is dropped without a log.
            return
        }
        // Revenue is the parsed value plus currency via toString; for example, value "9.99" with
        // currency "USD" gives 9.99 USD, and an unparseable value gives 0.0.
        val event = AdjustEvent(eventKey)

        // uid
        if (userID.isNotEmpty()) {
            event.addCallbackParameter(ADJUST_UID, userID)
        }

        // value, currency
        event.setRevenue(getDoublePurchaseValue(parameters.getValue("value")), parameters["currency"].toString())

        // additional params
        parameters.filter { it.key != "value" && it.key != "currency" }.forEach {
            // Unlike trackingEvent, every remaining parameter is sent through toString whatever
            // its type.
            event.addCallbackParameter(it.key, it.value.toString())

        }

        ToyLog.dd("[Adjust] tracking event - eventKey : $eventKey, parameters :\n${parameters}")

        Adjust.trackEvent(event)
    }
}

/*
 * Sends analytics events, user ids, deep links and ad revenue to marketing providers that are
 * chosen from a server event-keys response. When the application becomes available, a callback
 * launched on the main dispatcher installs the activity adapter, stores the app id and fetches the
 * keys. If the response has a success code, it builds the providers, sets isInitialized, replays
 * the stored user id, deep link and buffered events, and tracks AppLaunch. Until isInitialized is
 * set, trackingEvent, trackAdRevenue and deepLink keep their input instead of forwarding it. A
 * PURCHASE event also emits 1stPurchase once per guid, based on stored purchase-history counts.
 */
package com.callalin.platform.ui.analytics.eventkeys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.callalin.core_ktx.core.android.NXPActivityLifecycleCallbackAdapter
import com.callalin.core.android.NXPActivityLifecycleCallbackManager
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPApplicationLifeCycleManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXPackageUtil
import com.callalin.core_ktx.analytics.eventkeys.NXPEventKeys
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.model.Analytics
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.analytics.eventkeys.core.NUIEventKeysKeyLoader
import com.callalin.platform.ui.analytics.eventkeys.model.NUIAdjustAdRevenue
import com.callalin.platform.ui.analytics.eventkeys.providers.NUIEventKeysProvider
import com.callalin.platform.ui.analytics.eventkeys.providers.NUIEventKeysProviders
import com.callalin.platform.ui.store.NUIStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object NUIEventKeys {
    private var providers: List<NUIEventKeysProvider>? = null
    private var deeplinkIntent: Intent? = null
    /**
     * Buffered events are keyed by title, so a second event with the same title sent before
     * initialization replaces the first one's parameters, and only the last one is replayed.
     */
    private val stackedEvent = mutableMapOf<String, Map<String, Any>>()
    /**
     * Ad revenues are kept in arrival order and cleared after they are replayed.
     */
    private val stackedAdRevenues = mutableListOf<NUIAdjustAdRevenue>()
    private var isInitialized = false
    private var userID: String = ""

    private val applicationLifecycleCallback =
        NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks { application ->
            CoroutineScope(Dispatchers.Main).launch {
                initializeEventKeys(application.applicationContext)
            }
        }

    init {
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks(applicationLifecycleCallback)
    }

    /**
     * Fallback order is the stored userID, then a non-blank advertising id, then the literal
     * "android_id", so the result is never blank.
     */
    private fun getUserIdentifier(): String {
        if (!userID.isBlank()) return userID

        val advertisingId = NXToyCommonPreferenceController.getInstance().advertisingId
        if (advertisingId != null && !advertisingId.isBlank()) return advertisingId

        return "android_id"
    }

    /**
     * If the response code is not success or the request fails, isInitialized stays false and all
     * later calls keep buffering.
     */
    private suspend fun initializeEventKeys(applicationContext: Context) {
        NXPActivityLifecycleCallbackManager.getInstance().addActivityLifecycleCallbacks(
            lifeCycleCallbackAdapter
        )
        NXToyCommonPreferenceController.getInstance().setAppId(NXPackageUtil.getApplicationId(applicationContext))

        NXPEventKeys().getEventKeys().onSuccess { response ->
            if (response.errorCode != NXToyErrorCode.SUCCESS.code) {
                ToyLog.e(
                    Analytics.EVENT_KEYS,
                    "initializeEventKeys getEventInfo failed : errorCode is ${response.errorCode}"
                )
                // This return leaves initializeEventKeys itself, so no provider is set up.
                return
            }

            NUIEventKeysKeyLoader.setEventKeys(response)

            // 동적으로 활용할 Provider 정의
            providers = NUIEventKeysProviders.getProviders(response.result?.marketingTool)
            providers?.forEach { provider ->
                provider.initializeEventKeys(applicationContext)
            }
            // This flag must be set before the replay calls below, because deepLink and
            // trackingEvent would otherwise buffer their input again.
            isInitialized = true

            setUserID(applicationContext, getUserIdentifier())
            // The saved intent may still be null here, and it is passed to the providers as it is.
            deepLink(applicationContext, deeplinkIntent)
            sendStackedEvents(applicationContext)

            val serviceId = NXPApplicationConfigManager.getInstance().serviceId
            val notificationManager = NotificationManagerCompat.from(applicationContext)
            // Sent as the string "true" or "false".
            val hasAppPushNotification = notificationManager.areNotificationsEnabled().toString()

            trackingEvent(
                applicationContext,
                "AppLaunch",
                mapOf(
                    "toyserviceid" to serviceId,
                    "apppushflag" to hasAppPushNotification
                )
            )
        }.onFailure { error ->
            ToyLog.e(
                Analytics.EVENT_KEYS,
                "initializeEventKeys getEventInfo failed : errorCode is ${(error as NXPError).errorCode}"
            )
        }
    }

    /**
     * This is true only when the stored count for the guid is exactly 0.
     */
    private fun isFirstPurchase(guid:String): Boolean =
        NXToyCommonPreferenceController.getInstance().getPurchaseHistories(guid) == 0

    private fun pushEventToStack(
        eventTitle: String,
        parameters: Map<String, Any>
    ) {
        stackedEvent[eventTitle] = parameters
    }

    private fun sendStackedEvents(applicationContext: Context) {
        stackedEvent.forEach { (eventTitle, parameters) ->
            providers?.forEach { provider ->
                provider.trackingEvent(applicationContext, eventTitle, parameters)
            }
        }

        stackedAdRevenues.forEach {
            providers?.forEach { provider ->
                provider.trackAdRevenue(it)
            }
        }
        stackedAdRevenues.clear()
    }

    private fun trackingFirstPurchaseEvent(applicationContext: Context, parameters: Map<String, Any>) {
        // Without a valid session, every purchase is counted under guid "0".
        val _guid = NXToySessionManager.getInstance().getValidSession()?.userId ?: "0"
        if (NUIEventKeys.isFirstPurchase(_guid)){
            // Storing 1 first makes later PURCHASE events for the same guid skip the 1stPurchase
            // event.
            NXToyCommonPreferenceController.getInstance().setPurchaseHistories(_guid, 1)
            ToyLog.it(Analytics.EVENT_KEYS, NXPIntegrationTestCode.EventKeys, "trackingEvent. eventTitle : 1stPurchase")
            providers?.forEach { provider ->
                provider.trackingEvent(applicationContext, "1stPurchase", parameters)
            }
        }
    }

    private val lifeCycleCallbackAdapter = object : NXPActivityLifecycleCallbackAdapter() {
        override fun onActivityCreated(
            activity: Activity,
            savedInstanceState: Bundle?
        ) {
            // Before initialization, only the most recently created activity's intent is kept, and
            // each new creation overwrites it.
            if (!isInitialized) {
                deeplinkIntent = activity.intent
                return
            }
            deepLink(activity.applicationContext, activity.intent)
        }
    }

    fun deepLink(applicationContext:Context, intent: Intent?) {
        if (!isInitialized) {
            deeplinkIntent = intent
            return
        }

        providers?.forEach { provider ->
            provider.deepLink(applicationContext, intent)
        }
    }

    /**
     * This runs only while the stored count is 0. It fetches the histories on the IO dispatcher
     * and stores their size, so for example 3 histories store 3 and suppress a later 1stPurchase,
     * while an empty list keeps 0.
     */
    fun setPurchaseHistories(guid:String) {
        if (isFirstPurchase(guid)) {
            CoroutineScope(Dispatchers.IO).launch {
                NXPStampApiService().purchaseHistories(
                    NXPStampApi.Sdk(
                        NXPStampApi.SdkApi.PurchaseHistories(
                            ticket = NUIStore.ticket,
                            guid = guid
                        )
                    )
                ).onSuccess {
                    NXToyCommonPreferenceController.getInstance().setPurchaseHistories(guid, it.histories.size)//최신 구매정보 저장
                }.onFailure {
                    it as NXPError
                    ToyLog.e(Analytics.EVENT_KEYS, "Get purchase histories failed : ${it.errorText} (${it.errorCode})")
                }
            }
        }
    }

    fun setUserID(applicationContext: Context, userID: String) {
        if (userID.isBlank()) {
            ToyLog.dd("setUserID failed : userID is empty.")
            return
        }
        // The id is saved even when providers is still null, so getUserIdentifier can return it
        // during initialization.
        this.userID = userID

        providers?.forEach { provider ->
            provider.setUserID(applicationContext, userID)
        }
    }

    fun trackAdRevenue(adRevenue: NUIAdjustAdRevenue) {
        // The source is checked before buffering, so a revenue with an empty source is dropped
        // even before initialization.
        if (adRevenue.source.isNullOrEmpty()) {
            ToyLog.dd("[Adjust] trackAdRevenue failed : source is empty.")
            return
        }

        if (!isInitialized) {
            stackedAdRevenues.add(adRevenue)
            return
        }

        providers?.forEach { provider ->
            provider.trackAdRevenue(adRevenue)
        }
    }

    /**
     * JvmOverloads also produces a Java overload without the parameters argument, which then
     * defaults to an empty map.
     */
    @JvmOverloads
    fun trackingEvent(
        applicationContext: Context,
        eventTitle: String,
        parameters: Map<String, Any> = mapOf()
    ) {
        if (eventTitle.isBlank()) {
            ToyLog.dd("trackingEvent failed : eventTitle is empty.")
            return
        }

        if (!isInitialized) {
            pushEventToStack(eventTitle, parameters)
            return
        }

        providers?.forEach { provider ->
            provider.trackingEvent(applicationContext, eventTitle, parameters)
        }

        // The match is exact and case-sensitive, and it runs after the event has already reached
        // the providers.
        if (eventTitle.equals("PURCHASE")) {
            trackingFirstPurchaseEvent(applicationContext, parameters)
        }
    }
}

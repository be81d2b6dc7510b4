/*
 * Answers requests from a web event page as JSON strings or NUIError values. Construction
 * snapshots request headers from the valid session, the game character ID, the device and the
 * server region. Link opening only parses and validates the options, then hands the chosen link to
 * the caller's linkAction, so the opening itself happens elsewhere. The "do not show today"
 * choices persist in common preferences as a JSON map keyed by placement slug, read and rewritten
 * on each call. Failures are logged under Promotion.EventBuilder.
 */
package com.callalin.platform.ui.board

import android.app.Activity
import android.os.Build
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXDateUtil
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Promotion
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.games.Games
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager

class NUIEventBuilderViewModel(eventBuilderInfo: INUIEventBuilderInfo) {
    val eventBuilderInfo: INUIEventBuilderInfo
    /**
     * Filled once in init and not refreshed later, so a login after construction leaves the header
     * values it captured unless the property is reassigned.
     */
    var defaultHeader: Map<String, String>

    init {
        this.eventBuilderInfo = eventBuilderInfo
        // With no valid session, npsn, npacode and nptoken are empty strings, not missing keys, so
        // all nine headers are always present.
        defaultHeader = buildMap<String, String> {
            val session = NXToySessionManager.getInstance().validSession
            put("x-toy-npsn", session?.userId.orEmpty())
            put("x-toy-gcid", Games.getInstance().getCharacterID().orEmpty())
            put("x-toy-npacode", session?.npaCode.orEmpty())
            put("x-toy-nptoken", session?.nptoken.orEmpty())
            put("x-toy-country", NXPDevice.getCountry().countryCode)
            put("x-toy-language", NXPDevice.getLocale().localeCode)
            put("x-toy-os", Build.VERSION.RELEASE)
            put("x-toy-model", Build.MODEL)
            put("x-toy-server-region", eventBuilderInfo.serverRegion)
        }.toMutableMap()
        ToyLog.d(Promotion.EventBuilder, "[EventBuilder] defaultHeader created: $defaultHeader")
    }

    fun createOpenLinkCallbackJavaScript(error: NUIError): String {
        // Code and message are inserted verbatim, so code 3 with message "fail" yields
        // {"errorCode":"3","message":"fail"}. The code is quoted here, while doNotShowToday
        // returns a numeric errorCode.
        var result = "{\"errorCode\":\"" + error.code + "\",\"message\":\"" + error.message + "\"}"
        result = result.trimIndent()
        ToyLog.d(Promotion.EventBuilder, "[EventBuilder] createOpenLinkCallbackJavaScript(): $result")
        return result
    }

    fun getUserInfo(): String {
        val currentSession = NXToySessionManager.getInstance().getValidSession()
        val guid = currentSession?.userId ?: ""
        val characterID = Games.getInstance().getCharacterID()
        val npaCode = currentSession?.npaCode ?: ""
        val npToken = currentSession?.nptoken ?: ""
        val commonPreference = NXToyCommonPreferenceController.getInstance()
        val map = mapOf(
            "guid" to guid,
            "npaCode" to npaCode,
            "npToken" to npToken,
            "gcid" to characterID,
            "os" to commonPreference.os,
            "model" to commonPreference.deviceModel,
            "adid" to commonPreference.advertisingId,
            "appid" to commonPreference.appId
        )
        // Unlike the header map, gcid is passed without orEmpty, and os and model come from common
        // preferences rather than Build.
        val result = NXPJsonUtil.toJsonString(map).orEmptyJsonString()
        ToyLog.d(Promotion.EventBuilder, "[EventBuilder] getUserInfo: $result")
        return result
    }

    fun getLocale(): String {
        // A code such as "ko_KR" gives language "ko" and country "KR". A code without an
        // underscore leaves country empty.
        val locale = NXPDevice.getLocale().localeCode.split("_")
        val language = locale.getOrNull(0) ?: ""
        val country = locale.getOrNull(1) ?: ""
        var result = "{\"country\":\"" + country + "\",\"language\":\"" + language + "\"}"
        result = result.trimIndent()
        ToyLog.d(Promotion.EventBuilder, "[EventBuilder] getLocale(): $result")
        return result
    }

    fun getServerRegion(): String {
        var result = "{\"region\": \"" + eventBuilderInfo.serverRegion + "\"}"
        result = result.trimIndent()
        ToyLog.d(Promotion.EventBuilder, "[EventBuilder] getServerRegion(): $result")
        return result
    }

    fun onReceivedError(
        activity: Activity,
        errorCode: Any,
        description: String,
        failingUrl: String,
        listener: ((String, String, String, String, Int) -> Unit)? = null
    ): String {
        // errorCode is typed Any and is only logged, so any error type reaches the same generic
        // message.
        ToyLog.e(Promotion.EventBuilder, "onReceivedError errorCode:$errorCode, description:$description, url:$failingUrl")

        val errorMessage = NUILocaleManager.localizedContext(activity).getString(R.string.npres_check_network)
        // The listener gets FAILURE_WEB_FRONT's code as a string, the localized message, two empty
        // strings and NONE's value. The same message is returned to the caller.
        listener?.invoke(
            EventBuilderErrorCode.FAILURE_WEB_FRONT.code.toString(),
            errorMessage,
            "",
            "",
            EventBuilderLinkType.NONE.value
        )
        return errorMessage
    }

    fun doNotShowToday(placementSlug: String, state: String): String {
        NXToySessionManager.getInstance().getValidSession()
        val doNotShowTodayMap = NXToyCommonPreferenceController.getInstance().getEventBuilderDoNotShowToday()
        // Only "1" and "0" change the map. Any other state leaves it as read, yet it is still
        // saved and success is returned.
        when (state) {
            "1" -> {
                // Stores today's UTC date as yyyyMMdd, so the marker compares by calendar day,
                // independent of the device time zone.
                doNotShowTodayMap[placementSlug] = NXDateUtil.getCurrentTimeWithTimeZoneFormat("yyyyMMdd", "UTC")
            }
            "0" -> {
                doNotShowTodayMap.remove(placementSlug)
            }
        }

        // The whole map is serialized and written back, replacing the stored JSON.
        NXToyCommonPreferenceController.getInstance().setEventBuilderDoNotShowToday(NXPJsonUtil.toJsonString(doNotShowTodayMap).orEmptyJsonString())
        val result = "{\"errorCode\":0,\"message\":\"\"}"
        ToyLog.d(Promotion.EventBuilder, "[EventBuilder] doNotShowToday(): $result")
        return result
    }

    fun openLink(
        activity: Activity,
        linkOptions: String,
        linkAction: (EventBuilderLinkType, String, String, String) -> NUIError
    ): NUIError {

        var linkType: EventBuilderLinkType
        var url: String
        var meta: String
        var pid: String

        try {
            val json = NXPJsonUtil.fromJsonString(linkOptions)
            // A missing linkType is passed to from as 0. A non-numeric value or malformed JSON
            // throws and ends in FAILURE_PARSE.
            linkType = EventBuilderLinkType.from(json?.get("linkType")?.asInt ?: 0)
            url = json?.get("url")?.asString ?: ""
            meta = json?.get("meta")?.asString ?: ""
            pid = json?.get("pid")?.asString ?: ""

            when (linkType) {
                EventBuilderLinkType.NONE -> {
                    ToyLog.e(Promotion.EventBuilder, "[EventBuilder] openLink failed: linkType is NONE")
                    return NUIError(EventBuilderErrorCode.INVALID_LINK_TYPE.code, with(EventBuilderErrorCode) { EventBuilderErrorCode.INVALID_LINK_TYPE.errorMessage(activity) })
                }

                // Only URL-based types require a non-empty url. An empty url returns EMPTY_URL
                // before linkAction runs.
                EventBuilderLinkType.URL_WEBVIEW, EventBuilderLinkType.URL_BROWSER -> {
                    if (url.isEmpty()) {
                        ToyLog.e(Promotion.EventBuilder, "[EventBuilder] openLink failed: url is empty")
                        return NUIError(EventBuilderErrorCode.EMPTY_URL.code, with(EventBuilderErrorCode) { EventBuilderErrorCode.EMPTY_URL.errorMessage(activity) })
                    }
                }
                // Meta types pass without checks, so meta and pid may be empty when they reach
                // linkAction.
                EventBuilderLinkType.META, EventBuilderLinkType.META_PURCHASED -> {

                }
            }

        } catch (e: Exception) {
            val errorMessage = e.message
            ToyLog.e(Promotion.EventBuilder, "[EventBuilder] openLink failed: $errorMessage")
            return NUIError(EventBuilderErrorCode.FAILURE_PARSE.code, with(EventBuilderErrorCode) { EventBuilderErrorCode.FAILURE_PARSE.errorMessage(activity) })
        }

        ToyLog.d(Promotion.EventBuilder, "EventBuilder openLink - linkType: ${linkType.name}(${linkType.value})")
        // Called outside the try block, so exceptions from linkAction propagate to the caller
        // rather than becoming FAILURE_PARSE.
        return linkAction.invoke(linkType, url, meta, pid)
    }

}

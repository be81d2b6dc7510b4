/*
 * Builds a push log entry sent to an analytics host instead of the push server. baseUrl is rebuilt
 * from the configured analytics region host, fixed sdkkey headers are added, and the body is
 * declared as newline-delimited JSON. Identity fields come from the message map when one is given,
 * otherwise from the session, preferences and device locale. Service ID, creation date, type and
 * the log object follow in both cases.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.utils.NXPDateUtil
import com.callalin.core_ktx.localization.NXPLocale
import java.util.Locale

/**
 * NXLog 수집을 위한 요청 객체이다.
 */

internal class NXPPushLogRequest @JvmOverloads constructor(
        val logObject:Map<String, Any?>,
        val message:Map<String, Any?>?,
        val npsn:String? = NXToySessionManager.getInstance().validSession?.userId ?: "0"
): NXPPushRequestBase() {

    companion object {
        private const val KEY_POST_NXLOG_REQUEST_API_SCHEME = "https"
        private const val KEY_POST_NXLOG_REQUEST_API_URL_FORMAT ="%s://%s/"

        private const val KEY_NXLOG_PUSH_LOG_MID = "mid"
        private const val KEY_NXLOG_PUSH_LOG_NPSN = "npsn"
        private const val KEY_NXLOG_PUSH_LOG_GUID = "guid"
        private const val KEY_NXLOG_PUSH_LOG_COUNTRY_NAME = "countryname"
        private const val KEY_NXLOG_PUSH_LOG_SERVICE_ID = "serviceid"
        private const val KEY_NXLOG_PUSH_LOG_CREATE_DATE = "createdate"
        private const val KEY_NXLOG_PUSH_LOG_TYPE = "type"
        private const val KEY_NXLOG_TOY_PUSH_LOG_TYPE = "TOY_PushLog"
        private const val KEY_NXLOG_PUSH_LOG_OS_TYPE = "ostype"
        private const val VALUE_NXLOG_PUSH_LOG_OS_TYPE = "2"
    }

    private val analyticsServiceIDString: String
        get() = NXPApplicationConfigManager.getInstance().analyticsServiceID

    private val regionHostString: String
        get() {
            var regionHost: String = NXPApplicationConfigManager.getInstance().analyticsRegionHost
            if(regionHost.contains("://")) {
                regionHost = regionHost.split("://".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            }
            return regionHost
        }

    override val baseUrl:String
        get() {
            return String.format(KEY_POST_NXLOG_REQUEST_API_URL_FORMAT, KEY_POST_NXLOG_REQUEST_API_SCHEME, regionHostString)
        }

    override val additionalHeaders: Map<String, Any>
        get() {
            return buildMap<String, Any> {
                put("sdkkey1", "bnhsb2c=")
                put("sdkkey2", "eGc0JE44ISUyOVc5")
            }
        }

    override val path = "client.all.secure"

    override var requestValues: Map<String, Any> = buildMap<String, Any> {
        if (message != null) {
            message["udid"]?.run {
                // mid is taken from the message's udid, and only when its text is non-empty.
                if (this.toString().isNotEmpty()) put("mid",message["udid"].toString())
            }

            // The same npsn value is sent under both npsn and guid, with no emptiness check.
            message["npsn"]?.run {
                put("npsn",this)
                put("guid",this)
            }

            // countryCode must be numeric text or a number, since it is parsed as an Int before
            // NXPLocale maps it to a country code string.
            message["countryCode"]?.run {
                if (this.toString().isNotEmpty()) put(
                    "countryname",
                    NXPLocale.getCountryFromCodeNumber(message["countryCode"].toString().toInt()).countryCode
                )
            }
        } else {
            // A value of "0", the default when no valid session exists, is not above zero, so npsn
            // and guid are then left out.
            npsn?.run {
                if (this.toLong() > 0) {
                    put("npsn",this)
                    put("guid",this)
                }
            }
            put("mid", NXToyCommonPreferenceController.getInstance().getUUID2())
            // Without a message, the country comes from the device's default locale rather than a
            // numeric code.
            put("countryname",
                NXPLocale.getCountryCode(Locale.getDefault().country).countryCode
            )
        }

        // serviceid is sent only when the analytics service ID is non-empty.
        if (analyticsServiceIDString.isNotEmpty()) {
            put("serviceid",analyticsServiceIDString)
        }

        put(
            KEY_NXLOG_PUSH_LOG_CREATE_DATE,
            NXPDateUtil.changeHour("", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0)
        )
        // TOY_PushLog is both the type value and the key holding logObject, so the entry names its
        // own payload key.
        put(KEY_NXLOG_PUSH_LOG_TYPE, KEY_NXLOG_TOY_PUSH_LOG_TYPE);
        put(KEY_NXLOG_TOY_PUSH_LOG_TYPE, logObject);
        put(
            KEY_NXLOG_PUSH_LOG_OS_TYPE,
            VALUE_NXLOG_PUSH_LOG_OS_TYPE
        );
    }

    override val contentType: String
        get() = "application/x-ndjson"

    override val pathVariable: List<Pair<String, String>>? = null
}

/*
 * Gathers signals for judging whether a session looks fraudulent, and gates login attempts.
 * getFraudDetectionInfo makes two probe requests on the IO dispatcher, one after the other. The
 * headers of the second feed buildDetectionInfo, and whether the first one failed becomes the
 * onProxy flag. buildDetectionInfo merges CloudFront viewer headers with device facts from
 * Platform and user state from KmmIdentityManager into one map of plain values and
 * detected/system/match sub-maps. shouldAllowLoginAttempts stands apart and relies only on the
 * login-attempt record that Platform keeps.
 */
package io.lorralor.sharedmodule.manager

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.http.Headers
import io.lorralor.sharedmodule.Platform
import kotlinx.datetime.Clock
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds no state of its own, so every call works only from Platform, KmmIdentityManager and fresh
 * network responses.
 */
class KmmFraudDetector {
    // Fetches the probe file and returns the response headers, or null if the request fails.
    private suspend fun networkCall(useAlternateHost: Boolean): Headers? {
        // Any failure, even one while building the client, turns into null, so callers read null
        // simply as "request did not succeed".
        return try {
            // A new client is made for each call and closed in the finally block below, whether
            // get returns or throws.
            val client = HttpClient()

            val url = if (useAlternateHost)
                "https://probe-a.example/text.txt"
            else
                "https://probe-b.example/text.txt"
            val response =
                try { client.get(url) } finally { client.close() }
            response.headers
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Returns null when the second probe request fails, whatever the first one did. tmSelf must be
     * non-null whenever that request succeeds, because the builders below apply !! to it.
     */
    suspend fun getFraudDetectionInfo(tmSelf: Any?): Map<String, Any>? {
        // Both requests are awaited in turn, not in parallel, so the total wait is the sum of the
        // two.
        val headers2: Headers? = withContext(Dispatchers.IO) {
            networkCall(true)
        }

        val headers: Headers? = withContext(Dispatchers.IO) {
            networkCall(false)
        }

        // onProxy is true exactly when the alternate-host request failed. For example, if the
        // first request fails and the second succeeds, the map holds onProxy = true.
        val detectionInfo = headers?.let { buildDetectionInfo(tmSelf, headers2 == null, it) }
        // The result is handed back by resuming from a block posted with Platform.runOnUiThread,
        // so this function does not return until that block has run.
        return suspendCancellableCoroutine { cont ->
            Platform.runOnUiThread {
                cont.resume(detectionInfo)
            }
        }
    }

    /**
     * Returns true at once when detectServerOnProxy is set, and then nothing is recorded.
     * Otherwise it allows the attempt when no record exists or the stored count is at most 10, so
     * a count of 10 passes and 11 is refused.
     */
    fun shouldAllowLoginAttempts(tmSelf: Any?, detectServerOnProxy: Boolean): Boolean {
        if (detectServerOnProxy) return true
        Platform.setLoginAttempts(tmSelf)
        // The read comes after setLoginAttempts, so it sees whatever that call just stored.
        val attempts = Platform.getLoginAttempts(tmSelf)
        return attempts == null || attempts["count"] as Long <= 10
    }

    /**
     * The match is exact, case-sensitive string equality, so "Seoul" and "seoul" do not match.
     */
    private fun compareValues(detected: String, system: String): Map<String, Any> = mapOf(
        "detected" to detected,
        "system" to system,
        "match" to (detected == system)
    )

    /**
     * Optional headers add their keys only when present. The onProxy, system, phone and
     * duplicatedPhoneNumberCount keys are always written.
     */
    private fun buildDetectionInfo(tmSelf: Any?, onProxy: Boolean, headers: Headers): Map<String, Any> {
        val info = HashMap<String, Any>()
        info["onProxy"] = onProxy
        // Example: a current-server-time of "5000500" ms and an age of "30" give 5000 + 30 = 5030,
        // since integer division drops the 500 ms. If the clock reads 5045 s, timeDiff is 15. A
        // non-numeric value makes toLong throw, and nothing here catches it.
        headers["current-server-time"]?.toLong()?.let { cloudFrontServerTimeMs ->
            val age = headers["age"]?.toLong() ?: 0
            val serverTime = cloudFrontServerTimeMs / 1000 + age
            info["timeDiff"] = (Clock.System.now().epochSeconds - serverTime)
        }

        headers["cloudfront-viewer-country-name"]?.let {
            // Country and time zone get a detected/system/match sub-map, while region and city
            // below are stored as bare strings.
            info["country"] = compareValues(it, Platform.systemCountryName)
        }

        headers["cloudfront-viewer-country-region-name"]?.let {
            info["region"] = it
        }

        headers["cloudfront-viewer-city"]?.let {
            info["city"] = it
        }

        headers["cloudfront-viewer-time-zone"]?.let {
            info["timeZone"] = compareValues(it, Platform.systemTimeZone)
        }

        val os = Platform.system
        val simInfo = Platform.getSimInfo(tmSelf!!)
        val isOnEmulator = Platform.isOnEmulator()
        info["system"] = mapOf( "os" to os, "simInfo" to simInfo, "isOnEmulator" to isOnEmulator)
        // useMockLocation is written only when it is true, so the key is absent both when the user
        // is null and when the flag is false or null.
        KmmIdentityManager.myKmmUser?.let {
            if(it.useMockLocation == true)
                info["useMockLocation"] = true
        }
        info["phone"] = buildPhoneInfo(tmSelf)
        info["duplicatedPhoneNumberCount"] = 0

        return info;
    }

    /**
     * With no unhashed number stored, the map has no "match" key at all, only detected and "not
     * provided".
     */
    private fun buildPhoneInfo(tmSelf: Any?): Map<String, Any> {
        val detectedCountry = Platform.getTelephoneCountryCode(tmSelf!!)
        val detectedCode = detectedCountry.toCallingCode()
        // Example: "KR" becomes "KR, 82". An unmapped code becomes e.g. "XX, Unknown".
        val detected = "$detectedCountry, $detectedCode"
        val system = KmmIdentityManager.unHashedPhoneNumber
            ?: return mapOf("detected" to detected, "system" to "not provided")
        // Detection fails when either the country or its calling code is "Unknown", and a failed
        // detection forces match to false.
        val isDetectionSuccess = detectedCountry != "Unknown" && detectedCode != "Unknown"
        // The number, with or without its leading "+", must start with the calling code, so
        // "+821012345678" matches "82" but not "1".
        val isMatch = isDetectionSuccess && system.removePrefix("+").startsWith(detectedCode)
        return mapOf("detected" to detected, "system" to system, "match" to isMatch)
    }

    /**
     * Looks up an exact, case-sensitive two-letter code, so "kr" yields "Unknown". Several codes
     * share a value, for example "US" and "CA" both give "1", so a prefix match in buildPhoneInfo
     * cannot tell those regions apart.
     */
    private fun String.toCallingCode(): String {
        return when(this) {
            "AD" -> "376"
            "AE" -> "971"
            "AF" -> "93"
            "AG" -> "1"
            "AI" -> "1"
            "AL" -> "355"
            "AM" -> "374"
            "AN" -> "599"
            "AO" -> "244"
            "AQ" -> "672"
            "AR" -> "54"
            "AS" -> "1"
            "AT" -> "43"
            "AU" -> "61"
            "AW" -> "297"
            "AZ" -> "994"
            "BA" -> "387"
            "BB" -> "1"
            "BD" -> "880"
            "BE" -> "32"
            "BF" -> "226"
            "BG" -> "359"
            "BH" -> "973"
            "BI" -> "257"
            "BJ" -> "229"
            "BL" -> "590"
            "BM" -> "1"
            "BN" -> "673"
            "BO" -> "591"
            "BR" -> "55"
            "BS" -> "1"
            "BT" -> "975"
            "BW" -> "267"
            "BY" -> "375"
            "BZ" -> "501"
            "CA" -> "1"
            "CC" -> "61"
            "CD" -> "243"
            "CF" -> "236"
            "CG" -> "242"
            "CH" -> "41"
            "CI" -> "225"
            "CK" -> "682"
            "CL" -> "56"
            "CM" -> "237"
            "CN" -> "86"
            "CO" -> "57"
            "CR" -> "506"
            "CU" -> "53"
            "CV" -> "238"
            "CX" -> "61"
            "CY" -> "357"
            "CZ" -> "420"
            "DE" -> "49"
            "DJ" -> "253"
            "DK" -> "45"
            "DM" -> "1"
            "DO" -> "1"
            "DZ" -> "213"
            "EC" -> "593"
            "EE" -> "372"
            "EG" -> "20"
            "EH" -> "212"
            "ER" -> "291"
            "ES" -> "34"
            "ET" -> "251"
            "FI" -> "358"
            "FJ" -> "679"
            "FK" -> "500"
            "FM" -> "691"
            "FO" -> "298"
            "FR" -> "33"
            "GA" -> "241"
            "GB" -> "44"
            "GD" -> "1"
            "GE" -> "995"
            "GF" -> "594"
            "GG" -> "44"
            "GH" -> "233"
            "GI" -> "350"
            "GL" -> "299"
            "GM" -> "220"
            "GN" -> "224"
            "GP" -> "590"
            "GQ" -> "240"
            "GR" -> "30"
            "GS" -> "500"
            "GT" -> "502"
            "GU" -> "1"
            "GW" -> "245"
            "GY" -> "592"
            "HK" -> "852"
            "HN" -> "504"
            "HR" -> "385"
            "HT" -> "509"
            "HU" -> "36"
            "ID" -> "62"
            "IE" -> "353"
            "IL" -> "972"
            "IM" -> "44"
            "IN" -> "91"
            "IO" -> "246"
            "IQ" -> "964"
            "IR" -> "98"
            "IS" -> "354"
            "IT" -> "39"
            "JE" -> "44"
            "JM" -> "1"
            "JO" -> "962"
            "JP" -> "81"
            "KE" -> "254"
            "KG" -> "996"
            "KH" -> "855"
            "KI" -> "686"
            "KM" -> "269"
            "KN" -> "1"
            "KP" -> "850"
            "KR" -> "82"
            "KW" -> "965"
            "KY" -> "345"
            "KZ" -> "77"
            "LA" -> "856"
            "LB" -> "961"
            "LC" -> "1"
            "LI" -> "423"
            "LK" -> "94"
            "LR" -> "231"
            "LS" -> "266"
            "LT" -> "370"
            "LU" -> "352"
            "LV" -> "371"
            "LY" -> "218"
            "MA" -> "212"
            "MC" -> "377"
            "MD" -> "373"
            "ME" -> "382"
            "MF" -> "590"
            "MG" -> "261"
            "MH" -> "692"
            "MK" -> "389"
            "ML" -> "223"
            "MM" -> "95"
            "MN" -> "976"
            "MO" -> "853"
            "MP" -> "1"
            "MQ" -> "596"
            "MR" -> "222"
            "MS" -> "1"
            "MT" -> "356"
            "MU" -> "230"
            "MV" -> "960"
            "MW" -> "265"
            "MX" -> "52"
            "MY" -> "60"
            "MZ" -> "258"
            "NA" -> "264"
            "NC" -> "687"
            "NE" -> "227"
            "NF" -> "672"
            "NG" -> "234"
            "NI" -> "505"
            "NL" -> "31"
            "NO" -> "47"
            "NP" -> "977"
            "NR" -> "674"
            "NU" -> "683"
            "NZ" -> "64"
            "OM" -> "968"
            "PA" -> "507"
            "PE" -> "51"
            "PF" -> "689"
            "PG" -> "675"
            "PH" -> "63"
            "PK" -> "92"
            "PL" -> "48"
            "PM" -> "508"
            "PN" -> "872"
            "PR" -> "1"
            "PS" -> "970"
            "PT" -> "351"
            "PW" -> "680"
            "PY" -> "595"
            "QA" -> "974"
            "RE" -> "262"
            "RO" -> "40"
            "RS" -> "381"
            "RU" -> "7"
            "RW" -> "250"
            "SA" -> "966"
            "SB" -> "677"
            "SC" -> "248"
            "SD" -> "249"
            "SE" -> "46"
            "SG" -> "65"
            "SH" -> "290"
            "SI" -> "386"
            "SJ" -> "47"
            "SK" -> "421"
            "SL" -> "232"
            "SM" -> "378"
            "SN" -> "221"
            "SO" -> "252"
            "SR" -> "597"
            "ST" -> "239"
            "SV" -> "503"
            "SY" -> "963"
            "SZ" -> "268"
            "TC" -> "1"
            "TD" -> "235"
            "TG" -> "228"
            "TH" -> "66"
            "TJ" -> "992"
            "TK" -> "690"
            "TL" -> "670"
            "TM" -> "993"
            "TN" -> "216"
            "TO" -> "676"
            "TR" -> "90"
            "TT" -> "1"
            "TV" -> "688"
            "TW" -> "886"
            "TZ" -> "255"
            "UA" -> "380"
            "UG" -> "256"
            "US" -> "1"
            "UY" -> "598"
            "UZ" -> "998"
            "VA" -> "379"
            "VC" -> "1"
            "VE" -> "58"
            "VG" -> "284"
            "VI" -> "340"
            "VN" -> "84"
            "VU" -> "678"
            "WF" -> "681"
            "WS" -> "685"
            "YE" -> "967"
            "YT" -> "262"
            "ZA" -> "27"
            "ZM" -> "260"
            "ZW" -> "263"
            else -> "Unknown"
        }
    }
}

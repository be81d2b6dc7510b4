/*
 * Builds the LINE OAuth 2.1 authorization URI and turns the callback's query string into a result
 * Bundle. createLoginUri combines fixed parameters with two values from the app config manager:
 * the LINE channel id, and a redirect URI made of the Bolt server URL plus a callback path. It
 * also adds a base64-encoded state. createLoginResult parses the returned query and sets an error
 * flag when an error key is present or when the token or user id is missing. Otherwise it copies
 * those two values into the Bundle under its own keys.
 */
package com.callalin.platform.ui.auth.provider.line

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPStringUtil

internal class NUILineWebOAuthDataHandler(private val context: Context) {

    private val accessUrl = "access.line.me"
    private val responseType = "code"
    private val scope = "profile openid"
    /**
     * Computed once per instance, on first use, from the config clientId and the app package name
     * joined by a colon. For example, client id 7 and package a.b give "7:a.b".
     */
    private val state: String by lazy { buildState(this) }

    companion object {

        private const val PATH_CALLBACK_URI = "/auth/callback/line.nx"

        const val KEY_RESPONSE_TOKEN = "token"

        const val KEY_RESPONSE_USER_ID = "userId"

        const val KEY_RESPONSE_ERROR = "error"

        private fun buildState(handler: NUILineWebOAuthDataHandler): String {
            val clientId = NXPApplicationConfigManager.getInstance().clientId
            val packageName = handler.context.packageName
            return "$clientId:$packageName"
        }
    }

    /**
     * The client_id sent to LINE is the LINE channel id. It is a different value from the config
     * clientId used in state.
     */
    private fun clientId(): String {
        return NXPApplicationConfigManager.getInstance().lineLoginChannelId
    }

    /**
     * Plain string concatenation, so the callback path is appended with no separator handling.
     */
    private fun redirectUri(): String {
        val bolt = NXPApplicationConfigManager.getInstance()
            .getServerURL(NXPApplicationConfigInterface.ServerType.Bolt)

        return bolt + PATH_CALLBACK_URI
    }

    fun createLoginUri(): Uri {
        val lineLoginUri: Uri = Uri.Builder()
            .scheme("https")
            .authority(accessUrl)
            .appendPath("oauth2")
            .appendPath("v2.1")
            .appendPath("authorize")
            .appendQueryParameter("response_type", responseType)
            .appendQueryParameter("client_id", clientId())
            .appendQueryParameter("redirect_uri", redirectUri())
            .appendQueryParameter("scope", scope)
            .appendQueryParameter("state", state.base64EncodeStr())
            .appendQueryParameter("bot_prompt", "normal")
            .build()

        ToyLog.dd("line login uri: $lineLoginUri")
        return lineLoginUri
    }

    fun createLoginResult(data: Uri): Bundle {
        // substringAfter returns the whole string when there is no '?', so a Uri without a query
        // is parsed in full.
        val dataQueryString = data.toString().substringAfter("?")

        return createLoginResult(dataQueryString)
    }

    fun createLoginResult(dataQueryString: String): Bundle {
        return Bundle().apply {
            val queryParams = NXPStringUtil.parseQueryString(dataQueryString)

            // An error key takes precedence, so any token in the same response is ignored.
            if (queryParams.containsKey(KEY_RESPONSE_ERROR)) {
                putBoolean(KEY_RESPONSE_ERROR, true)

                ToyLog.e(
                    Authentication.AUTHENTICATION,
                    "line login failed due to: ${queryParams[KEY_RESPONSE_ERROR]}"
                )
            } else {
                // Both values are required. A response with only one of them is treated as a parse
                // error.
                if (queryParams.containsKey(KEY_RESPONSE_TOKEN) && queryParams.containsKey(
                        KEY_RESPONSE_USER_ID
                    )
                ) {
                    // The output keys differ from the query keys, so callers must read
                    // KEY_ACCESSTOKEN and KEY_ID.
                    putString("KEY_ACCESSTOKEN", queryParams[KEY_RESPONSE_TOKEN])
                    putString("KEY_ID", queryParams[KEY_RESPONSE_USER_ID])
                } else {
                    ToyLog.e(
                        Authentication.AUTHENTICATION,
                        "line login result parse error"
                    )
                    putBoolean(KEY_RESPONSE_ERROR, true)
                }
            }
        }
    }
}

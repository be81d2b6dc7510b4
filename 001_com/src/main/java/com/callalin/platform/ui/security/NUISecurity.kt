/*
 * Looks up one named API key from the SDK key set fetched through NXPSecurity and returns it
 * wrapped in a Result. Two cases become a failure with SDK_KEYS_ERROR and the localized retry
 * message: a fetch that fails with NXPError, and a key that is missing or empty. The two failures
 * differ only in their detail text.
 */
package com.callalin.platform.ui.security

import android.content.Context
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.security.NXPSecurity
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager

@ExcludeFromDocs
internal object NUISecurity {
    internal suspend fun getSdkKey(context: Context, keyName: String): Result<String> {
        val sdkKeys: String? = try {
            val result = NXPSecurity.getSdkKeys()
            // getOrThrow rethrows a failed fetch, and only NXPError is caught below, so any other
            // exception escapes this suspend function; a keyName absent from apiKeys yields null
            // here.
            result.getOrThrow().result.apiKeys[keyName]
        } catch (e: NXPError) {
            val localizedContext = NUILocaleManager.localizedContext(context)
            return Result.failure(
                NXPError(
                    NXToyErrorCode.SDK_KEYS_ERROR.code,
                    localizedContext.getString(R.string.npres_common_error_retry_message),
                    e.errorDetail
                )
            )
        }

        if (sdkKeys.isNullOrEmpty()) {
            val localizedContext = NUILocaleManager.localizedContext(context)
            return Result.failure(
                NXPError(
                    NXToyErrorCode.SDK_KEYS_ERROR.code,
                    localizedContext.getString(R.string.npres_common_error_retry_message),
                    "API key is null or empty"
                )
            )
        }
        return Result.success(sdkKeys)
    }
}

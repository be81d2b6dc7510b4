/*
 * Wraps three OBD network calls. Each call runs on a fresh NXPObdRequestManager with no state kept
 * between calls, and the manager's Result comes back unchanged. Download checks the URL locally
 * before any request is made. Game information turns the configured store type into a numeric
 * market id, which the request carries instead of the store name.
 */
package com.callalin.core_ktx.obd

import android.util.Patterns

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.obd.NXPObdRequestManager
import com.callalin.core_ktx.core.networking.rpcs.obd.request.NXPFileDownloadRequest
import com.callalin.core_ktx.core.networking.rpcs.obd.request.NXPGetGameInformationRequest
import com.callalin.core_ktx.core.networking.rpcs.obd.response.NXPGetGameInformationResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPObd {

    suspend fun download(url: String, downloaded: Long, listener: (ByteArray, Int) -> Boolean): Result<Long> {
        // matches() requires the whole string to fit the web URL pattern, so a partial match
        // fails. A rejected URL never reaches the network and yields the failure below.
        if(Patterns.WEB_URL.matcher(url).matches()) {
            return NXPObdRequestManager().downloadExecute(
                NXPFileDownloadRequest(url, downloaded), listener
            )
        }
        return Result.failure(NXPError(errorCode = NXToyErrorCode.CODE_OBD_FILE_URL_FAILED.code, errorText = "Please check the download url."))
    }

    suspend fun getGameInformation(applicationId: String, environment: String, appVersion: String?, appVersionCode: Int?, webToken: String) : Result<NXPGetGameInformationResponse> {
        val marketValue = Market.valueOrDefault(NXPApplicationConfigManager.getInstance().storeType)
        return NXPObdRequestManager().execute(
            NXPGetGameInformationRequest(applicationId, marketValue.id, environment, appVersion, appVersionCode, webToken),
            NXPGetGameInformationResponse::class.java
        )
    }

    suspend fun plexLoggingRequest(url:String="", logData: String): Result<Boolean> {
        val networkManager = NXPObdRequestManager()
        networkManager.plexLoggingExecute(url, logData).let {
            return it
        }
    }

    /**
     * The id, not the ordinal, goes into the request, so the values 0, 2 and 3 must stay as given
     * even if entries are reordered.
     */
    enum class Market(val id: Int) {
        GOOGLE(0),
        ONE(2),
        SAMSUNG(3);

        companion object {
            // Falls back to GOOGLE when no market matches the given name
            fun valueOrDefault(marketName: String): Market {
                // Name comparison ignores case: a store type of "samsung" resolves to SAMSUNG with
                // id 3.
                Market.entries.firstOrNull { it.name.equals(marketName, ignoreCase = true) }?.let {
                    return it
                }
                return GOOGLE
            }
        }
    }
}

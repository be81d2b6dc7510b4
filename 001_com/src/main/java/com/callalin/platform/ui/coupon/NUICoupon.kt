/*
 * Provides two coupon paths. redeemCoupon checks the session, order id and pin, calls NXPCoupon,
 * and maps the response code into a Result. showCouponRedemptionWeb builds a locale-prefixed
 * coupon web URL from game and character data, then suspends until the web dialog closes.
 * createWebInfo is the shared URL builder, and only the web path uses it. Failures are returned as
 * NUIError inside Result.failure rather than thrown.
 */
package com.callalin.platform.ui.coupon

import android.app.Activity
import android.content.Context
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.coupon.NXPCoupon
import com.callalin.platform.games.Games
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.model.toUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.NUIWebInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.URLEncoder

/**
 * Holds no state; each call creates its own NXPCoupon or dialog, so one instance can be reused.
 */
class NUICoupon {
    /**
     * Builds base URL + "/<locale>/in-app?<query>". Null-valued parameters are dropped, and keys
     * and values are URL-encoded as UTF-8.
     */
    private fun createWebInfo(queryParameters: Map<String, String?>): NUIWebInfo {
        // Normalizes the locale for the path segment, e.g. "en_US" becomes "en-us".
        val locale = NXPDevice.getLocale().localeCode.replace('_', '-').lowercase()
        // Null values are filtered out so they never reach the query. For example, {gid=5,
        // gcName=null, worldName="A B"} yields "gid=5&worldName=A+B", because URLEncoder turns
        // spaces into '+'.
        val params = queryParameters.filterValues { it != null }
                .map { (t, u) -> "${URLEncoder.encode(t, "UTF-8")}=${URLEncoder.encode(u, "UTF-8")}" }
                .joinToString("&")
        val urlPath = "/$locale/in-app?$params"
        // Despite its name, serverType holds the base URL configured for the CouponWeb server
        // type, and urlPath is appended to it directly.
        val serverType = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.CouponWeb)
        val finalUrl = "$serverType$urlPath"
        ToyLog.dd("coupon web url: $finalUrl")
        // The returned info turns off the title bar and sets inSignSSO.
        return NUIWebInfo(finalUrl).apply { hasTitleBar = false
            inSignSSO = true
        }
    }
    /**
     * Checks run in order: session, then order id, then pin. The first failure returns a localized
     * NUIError without any network call.
     */
    suspend fun redeemCoupon(context: Context, useCouponInfo: NUIRedeemCouponInfo) : Result<Unit> {
        val session = NXToySessionManager.getInstance().validSession
        // No valid session fails with the InvalidAuth code and the localized need-to-login
        // message.
        if (session == null) {
            val message = NUILocaleManager.localizedContext(context).getString(R.string.npres_common_need_to_login)
            return Result.failure(NUIError(AuthErrorCode.InvalidAuth.value, message, "not logged in user."))
        }
        // A null or blank order id or pin both map to code 67000 with the same localized message;
        // only the detail string differs.
        if (useCouponInfo.orderId.isNullOrBlank()) {
            val message = NUILocaleManager.localizedContext(context).getString(R.string.npres_common_invalid_parameter)
            return Result.failure(NUIError(NUICouponErrorCode.InvalidParameter.rawValue, message, "invalid order id."))
        }

        if (useCouponInfo.pin.isNullOrBlank()) {
            val message = NUILocaleManager.localizedContext(context).getString(R.string.npres_common_invalid_parameter)
            return Result.failure(NUIError(NUICouponErrorCode.InvalidParameter.rawValue, message, "invalid pin."))
        }
        val nxpCoupon = NXPCoupon()
        // After the checks above, orderId and pin are smart-cast to non-null. The character, world
        // and realm fields are passed through as given.
        val result = nxpCoupon.redeemCoupon(useCouponInfo.orderId,
                useCouponInfo.pin,
                useCouponInfo.characterName,
                useCouponInfo.worldName,
                useCouponInfo.characterLevel,
                useCouponInfo.characterClass,
                useCouponInfo.realmId)
        // A successful call can still carry a business failure, so the response code is checked
        // separately.
        if (result.isSuccess==true) {
            val value = result.getOrThrow()
            // sdkResCode is compared with Success (0). Any other value, e.g. 67000, becomes an
            // NUIError that carries the server message and the detail serialized to JSON, with
            // orEmptyJsonString as the fallback.
            if (value.sdkResCode.toInt() == NUICouponErrorCode.Success.rawValue) {
                return Result.success(Unit)
            } else {
                return Result.failure(NUIError(
                        value.sdkResCode.toInt(),
                        value.message,
                        NXPJsonUtil.toJsonString(value.detail).orEmptyJsonString()
                ))
            }
        } else {
            // On a failed call, the exception is cast to NXPError and converted with toUIError.
            return Result.failure((result.exceptionOrNull() as NXPError).toUIError())
        }
    }

    /**
     * Suspends until the user closes the dialog and always returns success, so the result reports
     * that the dialog closed, not that a coupon was redeemed.
     */
    suspend fun showCouponRedemptionWeb(activity: Activity, webRedeemCouponInfo: NUIWebRedeemCouponInfo) : Result<Unit> {
        val serviceId = NXPApplicationConfigManager.getInstance().serviceId
        val games = Games.getInstance()
        // Character and world ids come from the Games singleton; names, region and realm come from
        // the caller. characterLevel is converted to text, and null entries are later dropped by
        // createWebInfo.
        val queryMap = mapOf(
                "gid" to serviceId,
                "gcId" to games.getCharacterID(),
                "gcName" to webRedeemCouponInfo.characterName,
                "worldId" to games.getWorldID(),
                "worldName" to webRedeemCouponInfo.worldName,
                "regionId" to webRedeemCouponInfo.regionId,
                "regionName" to webRedeemCouponInfo.regionName,
                "realmId" to webRedeemCouponInfo.realmId,
                "gcLevel" to webRedeemCouponInfo.characterLevel.toString(),
                "gcClass" to webRedeemCouponInfo.characterClass,
        )
        // The coroutine resumes only from the dialog's close listener.
        return suspendCancellableCoroutine { continuation ->
            val webInfo = createWebInfo(queryMap)
            val dialog = NUIWebDialog.newInstance(activity, webInfo,false)
            // Closing the web dialog always completes with success
            dialog.setCloseListener { _, _ ->
                continuation.safeResume(Result.success(Unit))
            }
            // "CouponWeb" is the tag the dialog is shown under.
            dialog.showDialog(activity, "CouponWeb")
        }
    }
}

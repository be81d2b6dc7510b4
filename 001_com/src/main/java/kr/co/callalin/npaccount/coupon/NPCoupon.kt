/*
 * Wraps the NUICoupon flows for clients. Each call starts its own coroutine on the main
 * dispatcher, copies the client's info into the UI module's type, awaits a Result and reports it
 * through the caller's listener. Coupon redemption reports an NXToyResult, while the redemption
 * web page reports through a close listener tagged with the screen name couponWeb. Nothing is
 * returned to the caller, so results arrive only through the listeners.
 */
package kr.co.callalin.npaccount.coupon

import android.app.Activity
import android.content.Context
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.coupon.NUICoupon
import com.callalin.platform.ui.coupon.NUIRedeemCouponInfo
import com.callalin.platform.ui.coupon.NUIWebRedeemCouponInfo
import com.callalin.platform.ui.model.NUIError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.listener.NPCloseListener
import kr.co.callalin.toy.listener.NPListener

class NPCoupon {

    fun redeemCoupon(context: Context, redeemCouponInfo: NPRedeemCouponInfo, listener: NPListener) {
        // The scope is created on each call and is not cancelled here, so the coroutine runs until
        // the UI call finishes.
        CoroutineScope(Dispatchers.Main).launch {
            // The coupon pin is masked so it does not end up in the log
            ToyLog.dd("redeemCoupon: ${redeemCouponInfo.copy(pin = "***")}")
            val coupon = NUICoupon()
            // A null order id or pin is sent as an empty string; the other fields pass through
            // unchanged.
            val nuiRedeemCouponInfo = NUIRedeemCouponInfo(
                orderId = redeemCouponInfo.orderId.orEmpty(),
                pin = redeemCouponInfo.pin.orEmpty(),
                characterName = redeemCouponInfo.characterName,
                worldName = redeemCouponInfo.worldName,
                characterLevel = redeemCouponInfo.characterLevel,
                characterClass = redeemCouponInfo.characterClass,
                realmId = redeemCouponInfo.realmId
            )

            // Success reports a default NXToyResult, and failure copies the NUIError code, message
            // and detail into one.
            coupon.redeemCoupon(context, nuiRedeemCouponInfo)
                .onSuccess { redeemCouponResult ->
                    listener.onResult(NXToyResult())
                }.onFailure { result ->
                    (result as NUIError).let {
                        listener.onResult(NXToyResult(it.code, it.message, it.detail))
                    }
                }
        }
    }

    fun showCouponRedemptionWeb(activity: Activity, webRedeemCouponInfo: NPWebRedeemCouponInfo?, closeListener: NPCloseListener?) {
        CoroutineScope(Dispatchers.Main).launch {
            ToyLog.dd("showCouponRedemptionWeb: $webRedeemCouponInfo")
            val coupon = NUICoupon()
            // When the info object is null, every field passed on is null.
            val nuiWebRedeemCouponInfo = NUIWebRedeemCouponInfo(
                characterName = webRedeemCouponInfo?.characterName,
                worldName = webRedeemCouponInfo?.worldName,
                regionId = webRedeemCouponInfo?.regionId,
                regionName = webRedeemCouponInfo?.regionName,
                realmId = webRedeemCouponInfo?.realmId,
                characterLevel = webRedeemCouponInfo?.characterLevel,
                characterClass = webRedeemCouponInfo?.characterClass
            )

            coupon.showCouponRedemptionWeb(
                activity,
                nuiWebRedeemCouponInfo,
            ).onSuccess {
                // A successful close is also delivered as a close result, with code 0, empty text
                // and an empty JSON object as detail.
                closeListener?.let { listener ->
                    val result = NXToyCloseResult(0, "", "{}")
                    result.screenName = "couponWeb"
                    listener.onClose(result)
                }
            }.onFailure { result ->
                (result as NUIError).let {
                    // Failure uses the same screen name, so the listener tells the outcomes apart
                    // by the error code.
                    closeListener?.let { listener ->
                        val closeResult = NXToyCloseResult(it.code, it.message, it.detail)
                        closeResult.screenName = "couponWeb"
                        listener.onClose(closeResult)
                    }
                }
            }
        }
    }
}

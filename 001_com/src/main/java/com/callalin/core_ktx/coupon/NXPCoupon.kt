package com.callalin.core_ktx.coupon

import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.coupon.NXPCouponRequestManager
import com.callalin.core_ktx.core.networking.rpcs.coupon.request.NXPRedeemCouponRequest
import com.callalin.core_ktx.core.networking.rpcs.coupon.response.NXPRedeemCouponResponse
import kotlinx.coroutines.suspendCancellableCoroutine

class NXPCoupon {
    /**
     * Coupon ID and PIN to approve coupon.
     *
     * @param orderId coupon order id.
     * @param pin coupon pin.
     * @param gcName game char name.
     * @param worldName login gs name.
     * @param gcLevel login gc level.
     * @param gcClass login gc class.
     * @param realmId realm id.
     */
    suspend fun redeemCoupon(orderId: String?, pin: String?, gcName: String?, worldName: String?, gcLevel: Int?,
                             gcClass: String?, realmId: String?): Result<NXPRedeemCouponResponse> {
        // Suspends the caller until one of the network callbacks resumes it. Null arguments go
        // into the request unchanged, and none of them is checked here.
        return suspendCancellableCoroutine { cont ->
            val requestData = NXPRedeemCouponRequest(
                orderId,
                pin,
                gcName,
                worldName,
                gcLevel,
                gcClass,
                realmId
            )
            val requestManager = NXPCouponRequestManager()
            // Errors do not throw out of this function. Both outcomes come back as a Result, with
            // the NXPError as the failure's exception.
            requestManager.enqueue(requestData, NXPRedeemCouponResponse::class.java, object : NXPNetworkCallback<NXPRedeemCouponResponse> {
                override fun onSuccess(response: NXPRedeemCouponResponse) {
                    cont.safeResume(Result.success(response))
                }

                override fun onFailure(nxpError: NXPError) {
                    cont.safeResume(Result.failure(nxpError))
                }
            })
        }
    }
}

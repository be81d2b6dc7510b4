package com.callalin.core_ktx.core.networking.rpcs.coupon.response

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

/**
 * Base of every coupon server answer.
 */
abstract class NXPCouponResponseBase : NXPResponse

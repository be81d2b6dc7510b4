package com.callalin.core_ktx.core.networking.rpcs.coupon

import com.callalin.core_ktx.core.networking.CommonRequestManager

/**
 * Sends coupon requests to the coupon API server.
 */
class NXPCouponRequestManager : CommonRequestManager()

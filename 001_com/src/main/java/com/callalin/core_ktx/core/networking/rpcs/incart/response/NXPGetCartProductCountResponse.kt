package com.callalin.core_ktx.core.networking.rpcs.incart.response

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

data class NXPGetCartProductCountResponse(
    val count: Int = 0
) : NXPResponse

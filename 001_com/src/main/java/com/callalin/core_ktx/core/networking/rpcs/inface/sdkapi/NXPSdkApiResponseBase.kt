package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi

import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceResponseBase

/**
 * A reply of the sdk api server; its errorCode values are those of NXPSdkApiErrorCode.
 */
abstract class NXPSdkApiResponseBase : NXPInfaceResponseBase()

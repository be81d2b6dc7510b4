/*
 * Wraps the plate reply, whose result field is parsed directly as one NXPPlate.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.response

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.model.NXPPlate

internal class NXPPlateResponse(
    val result: NXPPlate
) : NXPSdkApiResponseBase()

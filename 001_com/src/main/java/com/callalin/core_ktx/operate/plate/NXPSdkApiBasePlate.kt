/*
 * Implements the plate contract as a singleton over the SDK API. Each call creates a new
 * NXPSdkApiRequestManager, sends an NXPPlateRequest for the group and unwraps the response's
 * result field; a failure passes through map untouched.
 */
package com.callalin.core_ktx.operate.plate

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.model.NXPPlate
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.request.NXPPlateRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.response.NXPPlateResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
internal object NXPSdkApiBasePlate : NXPBasePlate {
    override suspend fun getPlate(group: Int) : Result<NXPPlate> {
        return NXPSdkApiRequestManager().execute(
            nxpRequest = NXPPlateRequest(group = group),
            responseType = NXPPlateResponse::class.java
        ).map { it.result }
    }
}

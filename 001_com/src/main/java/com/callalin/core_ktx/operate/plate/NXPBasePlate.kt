/*
 * Declares the contract for fetching a plate by group number, returned as a Result.
 */
package com.callalin.core_ktx.operate.plate

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.model.NXPPlate
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
internal interface NXPBasePlate {
    suspend fun getPlate(group: Int) : Result<NXPPlate>
}

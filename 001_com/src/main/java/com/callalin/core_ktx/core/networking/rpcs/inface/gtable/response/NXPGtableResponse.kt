/*
 * Holds one optional field, eve_gameinfo_id, which defaults to an empty string.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.gtable.response

import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceResponseBase

data class NXPGtableResponse(
    val eve_gameinfo_id: String? = ""
) : NXPInfaceResponseBase()

package com.callalin.core_ktx.core.networking.rpcs.inface.boara.response

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

/**
 * The number of unread alarms of a sender.
 */
data class NXPNewRecordNumResponse(
    val newRecordNum: Int = 0,
) : NXPResponse

package com.callalin.core_ktx.core.networking.rpcs.incart

import com.callalin.core_ktx.core.networking.CommonRequestManager

/**
 * Sends cart requests to the incart server.
 */
class NXPIncartRequestManager : CommonRequestManager()

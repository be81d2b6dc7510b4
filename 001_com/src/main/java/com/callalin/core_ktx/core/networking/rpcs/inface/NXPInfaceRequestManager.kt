package com.callalin.core_ktx.core.networking.rpcs.inface

import com.callalin.core_ktx.core.networking.CommonRequestManager

/**
 * Requests to the inface servers, whose replies are plain JSON read like the common ones.
 */
open class NXPInfaceRequestManager : CommonRequestManager()

package com.callalin.core_ktx.core.networking.rpcs.push

import com.callalin.core_ktx.core.networking.CommonRequestManager

/**
 * Requests to the push server, whose replies are plain JSON read like the common ones.
 */
internal class NXPPushRequestManager : CommonRequestManager()

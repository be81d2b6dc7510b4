package com.callalin.core_ktx.core.networking.rpcs.community

import com.callalin.core_ktx.core.networking.CommonRequestManager

/**
 * Sends community requests to the community server; its replies are plain JSON.
 */
class NXPCommunityRequestManager : CommonRequestManager()

/*
 * Common supertype of the community response data classes, extending NXPResponse.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.response

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

abstract class NXPCommunityResponseBase: NXPResponse

package com.callalin.core_ktx.core.networking.rpcs.inface

import com.callalin.core_ktx.core.networking.interfaces.NXPRequest

/**
 * A request to one of the inface servers (sdk api, gtable, boara): plain JSON, no path variables
 * and no extra headers unless a subclass gives them.
 */
abstract class NXPInfaceRequestBase : NXPRequest {
    override val pathVariable: List<Pair<String, String>>?
        get() = null

    override val additionalHeaders: Map<String, Any>?
        get() = null
}

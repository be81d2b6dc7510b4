package com.callalin.core_ktx.core.networking.rpcs.inface

import com.callalin.core_ktx.core.networking.NXPError

/**
 * A reply of an inface server; it carries errorCode, errorText and errorDetail beside its result.
 */
abstract class NXPInfaceResponseBase : NXPError()

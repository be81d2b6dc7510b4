/*
 * Implements NXPResponse without adding any members or state.
 */
package com.callalin.core_ktx.core.networking.rpcs

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

internal class NXPEmptyResponse : NXPResponse

package com.callalin.core_ktx.core.networking.rpcs.stamp

import com.callalin.core_ktx.core.networking.NXPNetworkManager

/**
 * Sends stamp requests. The stamp server names its error fields error_code, error and
 * error_description; they are read as the common error code, text and detail.
 */
internal class NXPStampRequestManager : NXPNetworkManager() {
    override val deserializeRule = NXPStampDeserializeRule

    internal object NXPStampDeserializeRule : com.callalin.core_ktx.core.networking.interfaces.NXPCustomDeserializeField {
        override fun getAlternateErrorCodeName(): String = "error_code"
        override fun getAlternateErrorTextName(): String = "error"
        override fun getAlternateErrorDetailName(): String = "error_description"
    }
}

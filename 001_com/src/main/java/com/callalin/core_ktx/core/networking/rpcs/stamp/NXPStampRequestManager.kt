package com.callalin.core_ktx.core.networking.rpcs.stamp

import com.callalin.core_ktx.core.networking.CommonRequestManager
import com.callalin.core_ktx.core.networking.interfaces.NXPCustomDeserializeField

/**
 * Sends stamp requests. The stamp server names its error fields error_code, error and
 * error_description; they are read as the common error code, text and detail.
 */
internal class NXPStampRequestManager : CommonRequestManager() {
    override val deserializeRule: NXPCustomDeserializeField = object : NXPCustomDeserializeField {
        override fun getAlternateErrorCodeName(): String = "error_code"
        override fun getAlternateErrorTextName(): String = "error"
        override fun getAlternateErrorDetailName(): String = "error_description"
    }
}

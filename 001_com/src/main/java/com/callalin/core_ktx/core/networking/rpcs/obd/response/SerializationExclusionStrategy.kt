/*
 * Gson exclusion rule that skips only fields named executionInfo during serialization and skips no
 * class.
 */
package com.callalin.core_ktx.core.networking.rpcs.obd.response

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class SerializationExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        // The match is on the field name alone, so a field called executionInfo is skipped in any
        // class this Gson serializes.
        if (f.name == NXPGetGameInformationResponse::executionInfo.name) {
            return true
        }
        return false
    }
    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }
}

/*
 * Gives responses JSON serialization through NXPJsonUtil, compact by default or pretty-printed,
 * and uses reflection to report whether the runtime class also implements NXPDecryptable.
 */
package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core_ktx.core.utils.NXPJsonUtil
import kotlin.reflect.full.isSubclassOf

interface NXPResponse {
    fun toJsonString(): String? {
        return toJsonString(false)
    }

    fun toJsonString(prettyPrint: Boolean): String? {
        return if (prettyPrint) {
            NXPJsonUtil.toPrettyPrintingJsonString(this)
        } else {
            NXPJsonUtil.toDefaultJsonString(this)
        }
    }

    fun isNeedDecryption(): Boolean {
        return this::class.isSubclassOf(NXPDecryptable::class)
    }
}

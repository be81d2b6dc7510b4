package com.callalin.datasdk.feature.logfilter

import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

/**
 * Common-field filters set before initialize: each header key may be left out, replaced by its SHA-256
 * hex digest, or masked with '*'.
 */
object NPALogFilterManager {
    private val filterKeys: MutableMap<String, NXDFieldFilterType> = ConcurrentHashMap()

    fun addFilterKey(key: String?, filterType: NXDFieldFilterType?): Boolean {
        if (key.isNullOrEmpty() || filterType == null) {
            return false
        }
        if (filterType == NXDFieldFilterType.NXDFieldFilterTypeNone) {
            filterKeys.remove(key)
        } else {
            filterKeys[key] = filterType
        }
        return true
    }

    /**
     * Returns a new map with the filters applied; the header itself is left unchanged.
     */
    fun filterCommonLogHeader(logHeader: Map<String, Any?>): MutableMap<String?, Any?> {
        val filtered: MutableMap<String?, Any?> = LinkedHashMap()
        for ((key, value) in logHeader) {
            when (filterKeys[key]) {
                NXDFieldFilterType.NXDFieldFilterTypeExclude -> continue
                NXDFieldFilterType.NXDFieldFilterTypeHashing -> filtered[key] = value?.let { hash(it.toString()) }
                NXDFieldFilterType.NXDFieldFilterTypeMasking -> filtered[key] = value?.let { "*".repeat(it.toString().length) }
                else -> filtered[key] = value
            }
        }
        return filtered
    }

    private fun hash(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}

/*
 * Carries the inputs for an Ooap entitlements request; the Builder exposes only filterMarket, and
 * toString lists both properties by reflection.
 */
package com.callalin.platform.ui.store.model

data class NUIGetOoapEntitlementsParams internal constructor(
    val npToken: String,
    val filterMarket: Boolean = false
) {
    override fun toString() = run {
        val properties = listOf(
            NUIGetOoapEntitlementsParams::npToken,
            NUIGetOoapEntitlementsParams::filterMarket
        )
        // Each reference yields name=value, so npToken t with filterMarket true prints
        // NUIGetOoapEntitlementsParams(npToken=t, filterMarket=true).
        properties.map { it.name to it.get(this) }
            .joinToString(", ", "${NUIGetOoapEntitlementsParams::class.simpleName}(", ")") { p ->
                "${p.first}=${p.second}"
            }
    }

    class Builder internal constructor(private val filterMarket: Boolean = false) {
        fun build() = NUIGetOoapEntitlementsParams(
            npToken = "",
            filterMarket = filterMarket
        )
    }
}

/*
 * Carries product IDs for a product query; the Builder always starts systemType at Universal, and
 * because systemType is a var it can be changed after build.
 */
package com.callalin.platform.ui.store.model

/** 이 파라미터 클래스를 사용하여 상품 정보를 쿼리할 수 있습니다. */
data class NUIProductsParams internal constructor(
    val productIds: List<String>,
    var systemType: NUIStoreSystemType
) {
    override fun toString() = run {
        val properties = listOf(
            NUIProductsParams::productIds,
            NUIProductsParams::systemType
        )
        // Reading each reference against this instance gives, for IDs a and b,
        // NUIProductsParams(productIds=[a, b], systemType=...).
        properties.map { it.name to it.get(this) }
            .joinToString(", ", "${NUIProductsParams::class.simpleName}(", ")") { p ->
                "${p.first}=${p.second}"
            }
    }

    class Builder internal constructor(private val productIds: List<String>) {
        fun build() = NUIProductsParams(productIds, NUIStoreSystemType.Universal)
    }
}

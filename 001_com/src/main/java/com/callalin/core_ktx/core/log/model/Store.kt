/*
 * Store log categories: major "Store" and sub the constant name, e.g. "BILLING".
 */
package com.callalin.core_ktx.core.log.model

enum class Store: NXPLogCategory {
    CORE,
    VENDOR,
    STAMP,
    BILLING,
    RESTORE,
    DELIVERY,
    PRE_ORDER,
    PROMOTION,
    SDK;

    override val sub = name
}

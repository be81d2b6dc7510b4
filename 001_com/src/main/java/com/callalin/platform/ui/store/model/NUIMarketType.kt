package com.callalin.platform.ui.store.model

/**
 * Each market carries a short distinct code in rawValue.
 */
enum class NUIMarketType(val rawValue: String) {

    /** Google Play Store */
    Google("gps"),

    /** OneStore */
    One("one"),

    /** Samsung Galaxy Store */
    Samsung("sgs"),

    /** Apple App Store */
    Apple("aas")

}

/*
 * Enumerates the vendor kinds, including UNKNOWN, as plain constants with no data.
 */
package com.callalin.platform.ui.store.model

enum class NUIVendorType {
    UNKNOWN, GOOGLE, ONE,
    SAMSUNG,
    AppStore
}

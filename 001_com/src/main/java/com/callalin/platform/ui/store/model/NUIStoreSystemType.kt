/*
 * Enumerates the two store system kinds as plain constants with no data.
 */
package com.callalin.platform.ui.store.model

enum class NUIStoreSystemType {
    Universal,
    Gamania
}

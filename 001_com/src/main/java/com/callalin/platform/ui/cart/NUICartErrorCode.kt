/*
 * Gives cart-specific failures the integer codes carried in NUIError.
 */
package com.callalin.platform.ui.cart

internal enum class NUICartErrorCode( val rawValue: Int) {
    InvalidParameter(37000),
}

/*
 * Integer codes checked against coupon responses: zero means success and 67000 means invalid
 * parameters.
 */
package com.callalin.platform.ui.coupon

enum class NUICouponErrorCode(val rawValue: Int) {
    Success(0),
    InvalidParameter(67000)
}

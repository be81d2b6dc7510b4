/*
 * A common error shape whose detail defaults to the message unless overridden.
 */
package com.callalin.core_ktx.core

interface NXPStandardError {
    val standardErrorCode: Int
    val standardErrorMessage: String
    val standardErrorDetail: String
        get() = standardErrorMessage
}

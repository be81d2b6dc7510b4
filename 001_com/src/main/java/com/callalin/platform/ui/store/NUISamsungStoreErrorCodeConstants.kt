/*
 * Lists public Samsung store error codes as rawValue integers, contiguous from 100600 to 100611,
 * in a block apart from the Google (1003xx) and OneStore (1005xx) values.
 */
package com.callalin.platform.ui.store

public enum class NUISamsungStoreErrorCodeConstants(public val rawValue: Int) {
    UnknownError(100600),
    ServiceUnavailable(100601),
    BillingUnavailable(100602),
    ItemUnavailable(100603),
    DeveloperError(100604),
    InitializationError(100605),
    NotSupportCountry(100606),
    NetworkError(100607),
    BlockedSuspiciousTransaction(100608),
    CertificationFailed(100609),
    UnexpectedError(100610),
    DisagreeRuntimePermission(100611)
}

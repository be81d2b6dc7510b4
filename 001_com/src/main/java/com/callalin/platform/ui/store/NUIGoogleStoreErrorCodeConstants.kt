/*
 * Lists public Google store error codes as rawValue integers: 100300–100306, then 100313–100315,
 * with no entries in between.
 */
package com.callalin.platform.ui.store

public enum class NUIGoogleStoreErrorCodeConstants(public val rawValue: Int) {
    UnknownError(100300),
    ServiceUnavailable(100301),
    BillingUnavailable(100302),
    ItemUnavailable(100303),
    DeveloperError(100304),
    Error(100305),
    NetworkError(100306),
    FeatureNotSupported(100313),
    ServiceDisconnected(100314),
    PurchasePendingTransaction(100315)
}

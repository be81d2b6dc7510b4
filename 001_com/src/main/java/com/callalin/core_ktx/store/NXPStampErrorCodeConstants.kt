/*
 * Gives each stamp purchase, receipt and subscription failure a fixed integer code in rawValue. No
 * lookup from a code back to an entry is defined here, so a received code has to be compared
 * against each entry's rawValue.
 */
package com.callalin.core_ktx.store

/**
 * The rawValue codes are all distinct, so a code matches at most one entry.
 */
internal enum class NXPStampErrorCodeConstants(val rawValue: Int) {
    NeedToRestoreError(24001),
    FailedPurchaseVerify(24100),
    NotConsumedReceipt(24701),
    AlreadyConsumedReceipt(24702),
    PurchaseCanceled(24703),
    ExceedLimitPurchase(24705),
    NotFoundStampId(24706),
    NotFoundLimitCondition(24708),
    NfdsPaymentBlock(24850),
    InvalidParameter(28001),
    InvalidPurchaseData(29009),
    InvalidTransactionFlow(29013),
    AlreadyUsedReceipt(29015),
    InvalidOrderId(29018),
    AlreadyOwned(29020),
    InvalidSubscriptionId(29023),
    InvalidSubscriptionReceipt(29024),
    ExpireOrderId(29027),
    AlreadyFinishedUUID(29049),
    NotMatchingUserId(29050),
    InvalidQuantity(29052),
    RefundCompleted(29053),
}

/*
 * Lists public billing error codes in the 100100–100110 range, each exposed as rawValue for
 * comparison; no entry uses 100102.
 */
package com.callalin.platform.ui.store

public enum class NUIBillingErrorCodeConstants(public val rawValue: Int) {
    InvalidTransactionState(100100),
    ParameterInvalid(100101),
    UnknownOrderState(100103),
    InvalidFailState(100104),
    RestoreDeliveryError(100105),
    RestorePartialDeliveryError(100106),
    RestoreEmptyTransactions(100107),
    PaymentDeliveryError(100108),
    PreorderNoReward(100109),
    PreorderRewardDeliveryError(100110)
}

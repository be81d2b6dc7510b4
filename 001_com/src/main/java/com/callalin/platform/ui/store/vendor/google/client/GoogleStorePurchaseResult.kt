/*
 * Models the outcome of a Google Play purchase as a closed set of cases: four carry a Purchase,
 * one carries a store error and one carries nothing. Callers read the purchase or error through
 * nullable accessors, or pass one handler per case to fold, whose exhaustive when makes the
 * compiler flag any case added without a handler.
 */
package com.callalin.platform.ui.store.vendor.google.client

import com.android.billingclient.api.Purchase
import com.callalin.platform.ui.store.NUIStoreError

internal sealed interface GoogleStorePurchaseResult {

    /**
     * Only Success counts, so Pending and AlreadyOwned report false even though getOrNull returns
     * their purchase.
     */
    val isSuccess : Boolean
        get() = this is Success

    /**
     * Unhandled holds a purchase but still yields null here, so only fold exposes it.
     */
    fun getOrNull(): Purchase? = when (this) {
        is Success -> value
        is Pending -> value
        is AlreadyOwned -> value
        is Unhandled,
        is Failure,
        is NotAvailableSubscriptionOffer -> null
    }

    fun errorOrNull(): NUIStoreError? = when (this) {
        is Failure -> error
        is Success,
        is Pending,
        is AlreadyOwned,
        is Unhandled,
        is NotAvailableSubscriptionOffer -> null
    }

    fun <R> fold(
        onSuccess: (Purchase) -> R,
        onPending: (Purchase) -> R,
        onAlreadyOwned: (Purchase) -> R,
        onUnhandled: (Purchase) -> R,
        onNotAvailableSubscriptionOffer: () -> R,
        onFailure: (NUIStoreError) -> R,
    ): R = when (this) {
        is Success -> onSuccess(value)
        is Pending -> onPending(value)
        is AlreadyOwned -> onAlreadyOwned(value)
        is Unhandled -> onUnhandled(value)
        is NotAvailableSubscriptionOffer -> onNotAvailableSubscriptionOffer()
        is Failure -> onFailure(error)
    }

    data class Success(val value: Purchase) : GoogleStorePurchaseResult
    data class Pending(val value: Purchase) : GoogleStorePurchaseResult
    data class AlreadyOwned(val value: Purchase) : GoogleStorePurchaseResult
    data class Unhandled(val value: Purchase) : GoogleStorePurchaseResult
    object NotAvailableSubscriptionOffer : GoogleStorePurchaseResult
    data class Failure(val error: NUIStoreError) : GoogleStorePurchaseResult
}

package com.callalin.platform.ui.store.vendor.google.client

import com.android.billingclient.api.BillingResult
import com.callalin.platform.ui.store.NUIGoogleStoreErrorCodeConstants
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors

internal class GoogleStoreErrorConverter {
    companion object {
        // Maps a Google Play Billing response code to a store error.
        fun convertCode(billingResult: BillingResult): NUIStoreError {
            // Codes are Play Billing BillingResponseCode values. OK (0) is not listed and falls to
            // UnknownError, so this should be called only for failed results.
            return when (billingResult.responseCode) {
                1 -> {
                    NUIStoreErrors.vendorPurchaseUserCancelError(
                        "User pressed back or canceled a dialog.",
                        billingResult
                    )
                }

                -3, 2 -> {
                    // SERVICE_TIMEOUT (-3) and SERVICE_UNAVAILABLE (2) are reported as the same
                    // error.
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.ServiceUnavailable,
                        billingResult = billingResult
                    )
                }

                -1 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.ServiceDisconnected,
                        billingResult = billingResult
                    )
                }

                -2 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.FeatureNotSupported,
                        billingResult = billingResult
                    )
                }

                3 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.BillingUnavailable,
                        billingResult = billingResult
                    )
                }

                4 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.ItemUnavailable,
                        billingResult = billingResult
                    )
                }

                5 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.DeveloperError,
                        billingResult = billingResult
                    )
                }

                6 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.Error,
                        billingResult = billingResult
                    )
                }

                // ITEM_ALREADY_OWNED (7) is reported as an item not yet consumed rather than as a
                // Google store error.
                7 -> {
                    NUIStoreErrors.vendorItemNotConsumedError(billingResult)
                }

                8 -> {
                    NUIStoreErrors.vendorItemNotOwnedError(billingResult = billingResult)
                }

                12 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.NetworkError,
                        billingResult = billingResult
                    )
                }

                else -> {
                    // Any code not listed above, negative or positive, ends up here.
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.UnknownError,
                        billingResult = billingResult
                    )
                }
            }
        }
    }
}

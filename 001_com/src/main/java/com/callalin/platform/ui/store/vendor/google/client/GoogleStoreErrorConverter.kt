/*
 * Converts a Google Play BillingResult into the store's error type by switching on its numeric
 * response code. Each branch attaches the original BillingResult. The billing helper uses it for
 * failed setup and for non-OK results of queries, acknowledging, consuming and purchase updates.
 */
package com.callalin.platform.ui.store.vendor.google.client

import com.android.billingclient.api.BillingResult
import com.callalin.platform.ui.store.NUIGoogleStoreErrorCodeConstants
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors

internal class GoogleStoreErrorConverter {
    companion object {
        // Maps a Google Play Billing response code to a store error.
        fun convertCode(billingResult: BillingResult): NUIStoreError {
            return when (billingResult.responseCode) {
                // Code 1 is the only one turned into a user-cancel error. The others become
                // googleStoreError variants, or the item-not-consumed and not-owned errors.
                1 -> {
                    NUIStoreErrors.vendorPurchaseUserCancelError(
                        "User pressed back or canceled a dialog.",
                        billingResult
                    )
                }

                -3, 2 -> {
                    // -3 and 2 share ServiceUnavailable, so the resulting error constant alone
                    // does not tell them apart.
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.ServiceUnavailable,
                        error = billingResult
                    )
                }

                -1 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.ServiceDisconnected,
                        error = billingResult
                    )
                }

                -2 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.FeatureNotSupported,
                        error = billingResult
                    )
                }

                3 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.BillingUnavailable,
                        error = billingResult
                    )
                }

                4 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.ItemUnavailable,
                        error = billingResult
                    )
                }

                5 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.DeveloperError,
                        error = billingResult
                    )
                }

                6 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.Error,
                        error = billingResult
                    )
                }

                7 -> {
                    // Codes 7 and 8 use their own error factories instead of googleStoreError.
                    NUIStoreErrors.vendorItemNotConsumedError(billingResult)
                }

                8 -> {
                    NUIStoreErrors.vendorItemNotOwnedError(error = billingResult)
                }

                12 -> {
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.NetworkError,
                        error = billingResult
                    )
                }

                else -> {
                    // Any code without a branch, such as 0 or 9, gives UnknownError.
                    NUIStoreErrors.googleStoreError(
                        NUIGoogleStoreErrorCodeConstants.UnknownError,
                        error = billingResult
                    )
                }
            }
        }
    }
}

/*
 * Translates a ONE store billing result into the shared store error type by switching on its
 * integer response code. Each recognized code selects either a dedicated error factory or a named
 * ONE store error constant. Every branch passes the original IapResult along as the underlying
 * error, so callers keep the vendor's details. The converter holds no state, and callers use the
 * companion function directly without creating an instance.
 */
package com.callalin.platform.ui.store.vendor.one.client

import com.gaa.sdk.iap.IapResult
import com.callalin.platform.ui.store.NUIOneStoreErrorCodeConstants
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors

internal class OneStoreErrorConverter {
    companion object {
        /**
         * Any response code not listed, including 0 or a negative number, falls through to the
         * final branch and becomes UnknownError, so every IapResult yields some error object.
         */
        fun convertCode(iapResult: IapResult): NUIStoreError {
            // Each branch matches one exact value, so reordering the branches changes nothing. For
            // example, a result with code 1009 becomes a ONE store error carrying ServiceTimeout,
            // while 1015 matches no branch and becomes UnknownError.
            return when (iapResult.responseCode) {
                // Code 1 is the only code turned into a user-cancel error rather than a ONE store
                // error. It carries a fixed English message instead of a ONE store constant, so
                // callers checking for the cancel type can tell it apart from real failures.
                1 -> NUIStoreErrors.vendorPurchaseUserCancelError(
                    "User pressed back or canceled a dialog.",
                    error = iapResult
                )
                2 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.ServiceUnavailable,
                    error = iapResult
                )
                3 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.BillingUnavailable,
                    error = iapResult
                )
                4 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.ItemUnavailable,
                    error = iapResult
                )
                5 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.DeveloperError,
                    error = iapResult
                )
                6 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.Error,
                    error = iapResult
                )
                // Codes 7 and 8 also bypass the ONE store constants and use the shared vendor
                // errors for an item not yet consumed and an item not owned, so code outside this
                // vendor can match them by the shared error type.
                7 -> NUIStoreErrors.vendorItemNotConsumedError(
                    error = iapResult
                )
                8 -> NUIStoreErrors.vendorItemNotOwnedError(error = iapResult)
                9 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.PurchaseFailed,
                    error = iapResult
                )
                10 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.NeedLogin,
                    error = iapResult
                )
                11 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.NeedUpdate,
                    error = iapResult
                )
                12 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.SecurityError,
                    error = iapResult
                )
                13 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.BlockedApp,
                    error = iapResult
                )
                14 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.NotSupportSandbox,
                    error = iapResult
                )
                99999 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.EmergencyError,
                    error = iapResult
                )
                1001 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.DataParsing,
                    error = iapResult
                )
                1002 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.SignatureVerification,
                    error = iapResult
                )
                1003 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.IllegalArgument,
                    error = iapResult
                )
                1004 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.UndefinedCode,
                    error = iapResult
                )
                1005 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.SignatureNotValidation,
                    error = iapResult
                )
                1006 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.PaymentModuleUpdateOrInstallFailed,
                    error = iapResult
                )
                1007 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.ServiceDisconnected,
                    error = iapResult
                )
                1008 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.FeatureNotSupported,
                    error = iapResult
                )
                1009 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.ServiceTimeout,
                    error = iapResult
                )
                1010 -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.ClientNotEnabled,
                    error = iapResult
                )
                else -> NUIStoreErrors.oneStoreError(
                    code = NUIOneStoreErrorCodeConstants.UnknownError,
                    error = iapResult
                )
            }
        }
    }
}

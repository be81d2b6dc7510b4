/*
 * Builds NUIStoreError values, each pairing a numeric code with a fixed English description and
 * optional failure reason, recovery suggestion and underlying error. All builders are stateless
 * functions in the companion object, so callers invoke them directly on the class and nothing
 * needs to be called first. stampError converts an incoming NXPError, folding parse and network
 * codes into two shared errors and passing every other code through. The three store-specific
 * builders turn a store's code constant into a message. The remaining factories each fix one code
 * from a constants enum and one message, and pass the caller's details through.
 */
package com.callalin.platform.ui.store

import com.callalin.core_ktx.core.NXPErrorCode
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.store.NXPStoreErrorCodeConstants

/**
 * @class NUIStoreErrors
 *
 * @brief Defining specific store errors.
 */
class NUIStoreErrors {

    /**
     * Holds no state. Every function builds and returns a new NUIStoreError on each call, so
     * repeated or concurrent calls do not affect each other.
     */
    companion object {
        /**
         * Converts a networking-layer NXPError into a store error. Parse and network codes are
         * collapsed into generic store errors, so their original code survives only inside the
         * JSON string kept as the underlying error. Any other code passes through unchanged.
         */
        fun stampError(error: NXPError): NUIStoreError {
            // Branches are checked in order, and the literal 1003 is matched alongside the two
            // parse codes. If a new code is added to both groups, the parse branch wins.
            return when (error.errorCode) {
                // Reported as an internal parse error.
                1003, NXPErrorCode.PARSE_ERR1.code, NXPErrorCode.PARSE_ERR2.code -> {
                    // The JSON goes to the named error parameter, so it becomes underlyingError
                    // and failureReason stays null. The resulting code is
                    // NXPStoreErrorCodeConstants.InternalParse, not the incoming errorCode.
                    this.internalParseError(error = error.toJsonString())
                }
                // Reported as a network error.
                NXPErrorCode.NETWORK_TIMEOUT.code, NXPErrorCode.NETWORK_UNAVAILABLE.code, NXPErrorCode.NETWORK_CONNECTION_LOST.code -> {
                    // Timeout, unavailable and lost-connection codes all become one networkError.
                    // The JSON string is again stored as underlyingError, and no failure reason is
                    // set.
                    this.networkError(error = error.toJsonString())
                }
                else -> {
                    // Fallback that keeps the original errorCode and maps errorText to the
                    // description and errorDetail to the failure reason. It also attaches the
                    // serialized error, so no detail of the source is lost.
                    NUIStoreError(
                            code = error.errorCode,
                            errorDescription = error.errorText,
                            failureReason = error.errorDetail,
                            underlyingError = error.toJsonString()
                    )
                }
            }
        }
        /**
         * Maps a Google store code constant to a description. The code field is always
         * code.rawValue, so the store's own numeric value reaches the caller even when the message
         * is the generic fallback. The error argument is attached untouched as underlyingError.
         */
        internal fun googleStoreError(
            code: NUIGoogleStoreErrorCodeConstants,
            originFailureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            // Declared without a value. Every when branch assigns it, which the compiler checks
            // before it reaches the return.
            var message: String
            // Starts as the caller's reason. Only a branch that finds it null or empty may replace
            // it.
            var failureReason: String? = originFailureReason
            // Stays null unless the matched branch supplies advice, which here only
            // ItemUnavailable does.
            var recoverySuggestion: String? = null
            // Used as a statement, one branch per constant. The else branch catches any constant
            // that is not listed.
            when (code) {
                NUIGoogleStoreErrorCodeConstants.ServiceDisconnected -> {
                    message = "Play Store service is not connected now - potentially transient state."
                }
                NUIGoogleStoreErrorCodeConstants.FeatureNotSupported -> {
                    message = "Requested feature is not supported by Play Store on the current device."
                }
                NUIGoogleStoreErrorCodeConstants.ServiceUnavailable -> {
                    message = "Service unavailable in store."
                }
                NUIGoogleStoreErrorCodeConstants.BillingUnavailable -> {
                    message = "Unavailable in store."
                }
                NUIGoogleStoreErrorCodeConstants.ItemUnavailable -> {
                    // isNullOrEmpty treats "" like null. So originFailureReason "" becomes "The
                    // product isn’t available.", while "sku missing" is kept as given.
                    if (failureReason.isNullOrEmpty()) failureReason = "The product isn’t available."
                    message = "Item unavailable in store."
                    // ItemUnavailable is the only Google case that fills recoverySuggestion. The
                    // other branches set only the message.
                    recoverySuggestion = "Check product id."
                }
                NUIGoogleStoreErrorCodeConstants.DeveloperError -> {
                    message = "Developer error in store."
                }
                NUIGoogleStoreErrorCodeConstants.Error -> {
                    message = "Error in store."
                }
                NUIGoogleStoreErrorCodeConstants.NetworkError -> {
                    message = "A network error occurred in store."
                }
                NUIGoogleStoreErrorCodeConstants.PurchasePendingTransaction -> {
                    message = "The purchase is in a PENDING state."
                }
                else -> {
                    // Reached by any constant without its own branch. The raw code is still
                    // reported, so callers can tell such cases apart even though they share this
                    // text.
                    message = "Undefined error in store."
                }
            }
            // recoverySuggestion is passed explicitly here, unlike the fixed factories below,
            // which leave it to the NUIStoreError default.
            return NUIStoreError(
                code = code.rawValue,
                errorDescription = message,
                failureReason = failureReason,
                recoverySuggestion = recoverySuggestion,
                underlyingError = error
            )
        }
        /**
         * Same shape as googleStoreError, but built over NUIOneStoreErrorCodeConstants and with a
         * longer set of messages. The caller's failure reason and error object pass through, and
         * the raw value of code is reported.
         */
        internal fun oneStoreError(
            code: NUIOneStoreErrorCodeConstants,
            originFailureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            var message: String
            // Carries the caller's reason through unchanged for every branch except
            // ItemUnavailable, which may replace an empty one.
            var failureReason: String? = originFailureReason
            var recoverySuggestion: String? = null
            when (code) {
                NUIOneStoreErrorCodeConstants.ServiceDisconnected -> {
                    message = "The connection with the payment module has been lost."
                }
                NUIOneStoreErrorCodeConstants.FeatureNotSupported -> {
                    message = "This function is not supported."
                }
                NUIOneStoreErrorCodeConstants.ServiceUnavailable -> {
                    message = "Service unavailable in store."
                }
                NUIOneStoreErrorCodeConstants.BillingUnavailable -> {
                    message = "Unavailable in store."
                }
                NUIOneStoreErrorCodeConstants.ItemUnavailable -> {
                    // Same default rule as the Google builder: a null or empty reason is replaced,
                    // and a non-empty one is kept.
                    if (failureReason.isNullOrEmpty()) failureReason = "The product isn’t available."
                    message = "Item unavailable in store."
                    recoverySuggestion = "Check product id."
                }
                NUIOneStoreErrorCodeConstants.DeveloperError -> {
                    message = "Developer error in store."
                }
                NUIOneStoreErrorCodeConstants.Error -> {
                    message = "Error in store."
                }
                // This builder has a timeout branch and no network branch. A timeout keeps its own
                // OneStore raw code and does not become networkError.
                NUIOneStoreErrorCodeConstants.ServiceTimeout -> {
                    message = "Communication with the service has timed out."
                }
                NUIOneStoreErrorCodeConstants.PurchaseFailed -> {
                    message = "The payment has failed. Please check the payment method and availability then try again."
                }
                NUIOneStoreErrorCodeConstants.ClientNotEnabled -> {
                    message = "Unable to bind with the service app."
                }
                NUIOneStoreErrorCodeConstants.NeedLogin -> {
                    message = "Store app login required."
                }
                NUIOneStoreErrorCodeConstants.NeedUpdate -> {
                    message = "Payment module update required."
                }
                NUIOneStoreErrorCodeConstants.SecurityError -> {
                    message = "Payment has been requested from an unrecognized app."
                }
                NUIOneStoreErrorCodeConstants.EmergencyError -> {
                    message = "The server is under maintenance."
                }
                NUIOneStoreErrorCodeConstants.BlockedApp -> {
                    message = "The request has been blocked."
                }
                NUIOneStoreErrorCodeConstants.NotSupportSandbox -> {
                    message = "This feature is not supported in the test environment(sandbox)."
                }
                NUIOneStoreErrorCodeConstants.DataParsing -> {
                    message = "A response data analysis error has occurred."
                }
                NUIOneStoreErrorCodeConstants.SignatureVerification -> {
                    message = "A signature verification error in the purchase information has occurred."
                }
                NUIOneStoreErrorCodeConstants.IllegalArgument -> {
                    message = "An invalid parameter has been entered."
                }
                NUIOneStoreErrorCodeConstants.UndefinedCode -> {
                    message = "An undefined error has occurred."
                }
                // Together with ItemUnavailable, this is one of the two OneStore branches that set
                // a recovery suggestion. It points to the license key rather than the product id.
                NUIOneStoreErrorCodeConstants.SignatureNotValidation -> {
                    message = "An invalid license key has been entered."
                    recoverySuggestion = "Check license key."
                }
                NUIOneStoreErrorCodeConstants.PaymentModuleUpdateOrInstallFailed -> {
                    message = "Failed to install payment module."
                }
                else -> {
                    // Any constant not matched above gets the generic message but still keeps its
                    // own rawValue.
                    message = "Undefined error in store."
                }
            }
            // Assembles the result exactly as the Google builder does, so both builders return the
            // same field layout.
            return NUIStoreError(
                code = code.rawValue,
                errorDescription = message,
                failureReason = failureReason,
                recoverySuggestion = recoverySuggestion,
                underlyingError = error
            )
        }
        /**
         * Samsung counterpart of the two builders above. Its branch list differs, for example it
         * has an initialization branch and a country branch, and anything unlisted falls to the
         * generic message.
         */
        internal fun samsungStoreError(
            code: NUISamsungStoreErrorCodeConstants,
            originFailureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            var message: String
            var failureReason: String? = originFailureReason
            var recoverySuggestion: String? = null
            // ItemUnavailable is again the only branch that touches failureReason and
            // recoverySuggestion.
            when (code) {
                NUISamsungStoreErrorCodeConstants.ServiceUnavailable -> {
                    message = "Service unavailable in store."
                }
                NUISamsungStoreErrorCodeConstants.BillingUnavailable -> {
                    message = "Unavailable in store."
                }
                NUISamsungStoreErrorCodeConstants.ItemUnavailable -> {
                    if (failureReason.isNullOrEmpty()) failureReason = "The product isn’t available."
                    message = "Item unavailable in store."
                    recoverySuggestion = "Check product id."
                }
                NUISamsungStoreErrorCodeConstants.DeveloperError -> {
                    message = "Developer error in store."
                }
                NUISamsungStoreErrorCodeConstants.NetworkError -> {
                    message = "A network error occurred in store."
                }
                NUISamsungStoreErrorCodeConstants.InitializationError -> {
                    message = "Failure during IAP initialization."
                }
                NUISamsungStoreErrorCodeConstants.NotSupportCountry -> {
                    message = "IAP is not serviced in the country."
                }
                NUISamsungStoreErrorCodeConstants.BlockedSuspiciousTransaction -> {
                    message = "Blocked as a suspicious transaction."
                }
                NUISamsungStoreErrorCodeConstants.CertificationFailed -> {
                    message = "Certification fail."
                }
                NUISamsungStoreErrorCodeConstants.UnexpectedError -> {
                    message = "Request result does not return normally due to unexpected error."
                }
                NUISamsungStoreErrorCodeConstants.DisagreeRuntimePermission -> {
                    message = "Disagree Runtime Permission."
                }
                else -> {
                    // Fallback for unlisted constants. The numeric code from rawValue still
                    // distinguishes them.
                    message = "Undefined error in store."
                }
            }
            // underlyingError receives the caller's error argument as is, with no serialization,
            // unlike stampError.
            return NUIStoreError(
                code = code.rawValue,
                errorDescription = message,
                failureReason = failureReason,
                recoverySuggestion = recoverySuggestion,
                underlyingError = error
            )
        }
        /**
         * Fixed-code factory pattern shared by the functions below. It pairs one constant's
         * rawValue with a constant message and passes the caller's failureReason and error
         * through. recoverySuggestion is not passed.
         */
        fun storeNotSupportError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            // The code comes from NUIStoreErrorCodeConstants, the store-level set. The vendor,
            // billing, inner and NXP factories draw from their own enums.
            val code = NUIStoreErrorCodeConstants.NotSupport.rawValue
            val message = "Not support."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Same pattern with the LibraryNotFound code. The description never changes, so any detail
         * must come in through failureReason.
         */
        fun storeLibraryNotFoundError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIStoreErrorCodeConstants.LibraryNotFound.rawValue
            val message = "Cannot find store library."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Reports the InitializeFailed code. The optional error argument lets callers keep the
         * original failure object.
         */
        fun storeInitializeFailError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIStoreErrorCodeConstants.InitializeFailed.rawValue
            val message = "Store can't initialize."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Reports the UserSettingFailed code with a fixed description. The caller supplies any
         * context through failureReason.
         */
        fun storeUserSettingError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIStoreErrorCodeConstants.UserSettingFailed.rawValue
            val message = "User setting error occur in nexon store."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * First of the vendor factories, each backed by a NUIVendorErrorCodeConstants entry and
         * built the same way.
         */
        fun vendorNotInitializedError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIVendorErrorCodeConstants.NotInitialized.rawValue
            val message = "Vendor not initialized."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Reports the vendor ParameterInvalid code. This is distinct from
         * billingParameterInvalidError, which uses the billing enum's ParameterInvalid.
         */
        fun vendorParameterInvalidError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIVendorErrorCodeConstants.ParameterInvalid.rawValue
            val message = "The vendor parameter is invalid."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Reports AnotherInProgress. The description is fixed, so callers name the blocking
         * operation through failureReason if needed.
         */
        fun vendorAnotherInProgressError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIVendorErrorCodeConstants.AnotherInProgress.rawValue
            val message = "Another operation in progress."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Reports EmptyProductIdentifiers. It builds the error only and does not inspect any
         * identifier list itself.
         */
        fun vendorEmptyProductIdentifiersError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIVendorErrorCodeConstants.EmptyProductIdentifiers.rawValue
            val message = "Empty productIdentifiers."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Reports UnregisteredProduct. The failureReason argument is the place to name the product
         * concerned.
         */
        fun vendorUnregisteredProductError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIVendorErrorCodeConstants.UnregisteredProduct.rawValue
            val message = "Unregistered product."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Reports PurchaseUserCancel with the fixed text "User canceled.". Both detail fields stay
         * optional.
         */
        fun vendorPurchaseUserCancelError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIVendorErrorCodeConstants.PurchaseUserCancel.rawValue
            val message = "User canceled."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Takes no arguments, so the result carries only the code and description. Failure reason
         * and underlying error keep the NUIStoreError defaults.
         */
        fun vendorNotAvailableToPurchaseError(): NUIStoreError {
            val code = NUIVendorErrorCodeConstants.NotAvailableToPurchase.rawValue
            val message = "Not available to purchase."
            return NUIStoreError(
                code = code,
                errorDescription = message
            )
        }
        /**
         * Reports the vendor Unhandled code. The caller's error object is attached so the
         * unhandled cause stays reachable.
         */
        fun vendorUnhandledError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIVendorErrorCodeConstants.Unhandled.rawValue
            val message = "Internal error. Unhandled."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Reports ItemNotOwned with a fixed description. Failure reason and underlying error come
         * from the caller.
         */
        fun vendorItemNotOwnedError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIVendorErrorCodeConstants.ItemNotOwned.rawValue
            val message = "Item not owned in store account."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Only the error object is accepted. The failure reason is fixed below, so every
         * ItemNotConsumed error explains itself the same way.
         */
        fun vendorItemNotConsumedError(
            error: Any? = null
        ): NUIStoreError {
            val code = NUIVendorErrorCodeConstants.ItemNotConsumed.rawValue
            val message = "Item not consumed at vendor yet."
            // Hard-coded reason: the purchase fails because the item is still owned.
            val failureReason = "Failure to purchase since item is already owned."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        
        /**
         * First of the billing factories, each backed by a NUIBillingErrorCodeConstants entry. It
         * uses the same parameter order as the vendor ones.
         */
        fun billingParameterInvalidError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIBillingErrorCodeConstants.ParameterInvalid.rawValue
            val message = "The billing parameter is invalid."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Reports InvalidTransactionState. Callers can describe the unexpected state through
         * failureReason.
         */
        fun billingInvalidTransactionStateError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIBillingErrorCodeConstants.InvalidTransactionState.rawValue
            val message = "The billing transaction state is not valid."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Reports InvalidFailState with a generic "Unknown error" text. The code is what separates
         * it from other internal errors.
         */
        fun billingInvalidFailStateError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIBillingErrorCodeConstants.InvalidFailState.rawValue
            val message = "Internal error. Unknown error."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        /**
         * Reports UnknownOrderState. The description speaks of an unknown next state.
         */
        fun billingUnknownOrderStateError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIBillingErrorCodeConstants.UnknownOrderState.rawValue
            val message = "Internal error. Unknown next state."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        
        /**
         * Reports InvalidDeliveryStatus, raw value -1 in NUIStoreInnerErrorCodeConstants. It has
         * no underlying error, and the reason is built from the status.
         */
        fun innerInvalidDeliveryStatusError(status: Int): NUIStoreError {
            val code = NUIStoreInnerErrorCodeConstants.InvalidDeliveryStatus.rawValue
            val message = "Failed delivery."
            // Embeds the number directly. For example, status 3 yields "Invalid delivery
            // status(3).".
            val failureReason = "Invalid delivery status(${status})."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason
            )
        }
        /**
         * Reports CheckDeliveryForceStop, raw value -2 in the inner enum. Caller details pass
         * through unchanged.
         */
        fun innerCheckDeliveryForceStopError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NUIStoreInnerErrorCodeConstants.CheckDeliveryForceStop.rawValue
            val message = "Force stop checking delivery."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        
        /**
         * Shared by stampError for parse codes and callable directly. From stampError, the JSON of
         * the source error arrives as the error argument, not as failureReason.
         */
        fun internalParseError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            // The code comes from NXPStoreErrorCodeConstants, the imported store-code set, rather
            // than from the NUI enums.
            val code = NXPStoreErrorCodeConstants.InternalParse.rawValue
            val message = "Internal parsing error."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        
        
        /**
         * Argument-free factory for the ExceedRetry code. It decides nothing about retries and
         * only reports that the limit was hit.
         */
        fun exceedRetryError(): NUIStoreError {
            val code = NXPStoreErrorCodeConstants.ExceedRetry.rawValue
            val message = "Exceed retry count."
            return NUIStoreError(
                code = code,
                errorDescription = message
            )
        }
        
        /**
         * Reports the NXP Unknown code. Caller details are attached as with the other
         * optional-argument factories.
         */
        fun unknownError(
            failureReason: String? = null,
            error: Any? = null
        ): NUIStoreError {
            val code = NXPStoreErrorCodeConstants.Unknown.rawValue
            val message = "Unknown error occurred."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                failureReason = failureReason,
                underlyingError = error
            )
        }
        
        /**
         * Target of stampError's network branch. Only an underlying error can be attached, so
         * failureReason is always left at its default.
         */
        fun networkError(
            error: Any? = null
        ): NUIStoreError {
            val code = NXPStoreErrorCodeConstants.NetworkError.rawValue
            val message = "Network error occurred."
            return NUIStoreError(
                code = code,
                errorDescription = message,
                underlyingError = error
            )
        }
        /**
         * Argument-free factory for ServerResponseInvalid. It carries only the code and the fixed
         * description.
         */
        fun serverResponseInvalidError(): NUIStoreError {
            val code = NXPStoreErrorCodeConstants.ServerResponseInvalid.rawValue
            val message = "Server response data is invalid."
            return NUIStoreError(
                code = code,
                errorDescription = message
            )
        }
    }
}

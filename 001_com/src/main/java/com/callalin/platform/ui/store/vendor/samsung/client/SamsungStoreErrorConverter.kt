/*
 * Converts a Samsung in-app purchase ErrorVo into the app's NUIStoreError by branching on its
 * numeric error code. Most codes map straight to one category. Codes in a listed set are instead
 * resolved by searching a text built from the error string and its details for particular code
 * digits. Every result carries the ErrorVo dump as its debug message, and nothing is stored
 * between calls.
 */
package com.callalin.platform.ui.store.vendor.samsung.client

import com.callalin.platform.ui.store.NUISamsungStoreErrorCodeConstants
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.samsung.android.sdk.iap.lib.vo.ErrorVo

class SamsungStoreErrorConverter {
    companion object {
        // Codes whose final mapping is decided by the text of the error string and its details
        private val fallThroughCodes = setOf(
            -1002,
            9013,
            9014,
            9440,
            9441,
            7002,
            9000,
            9010,
            9122,
            9132,
            9154,
            9226,
            9701,
            100008,
            100010,
            9005,
            9006,
            9007,
            9200,
            100001
        )

        /**
         * Kotlin's when takes the first matching branch, so -1003 is handled before the set test,
         * and only codes outside fallThroughCodes reach the plain code branches below. Because
         * 7002, 9000, 9010 and the other listed codes are all in the set, their numeric branches
         * never run directly; the outcome depends on the text instead.
         */
        fun convertCode(errorVo: ErrorVo): NUIStoreError {
            // The inner checks search this combined text; an error string "X" with details "Y"
            // becomes "X(Y)".
            val errorString = "${errorVo.errorString}(${errorVo.errorDetailsString})"
            val debugMessage = errorVo.dump()

            return when (errorVo.errorCode) {
                -1003 -> NUIStoreErrors.vendorItemNotConsumedError(
                    debugMessage
                )

                in fallThroughCodes -> {
                    // Each check is a plain substring test, tried in order, and the first hit
                    // wins. For example, text containing both "7002" and "9000" yields
                    // BlockedSuspiciousTransaction. The error code itself does not choose the
                    // branch, so code 9122 whose text contains "9013" becomes DeveloperError.
                    when {
                        errorString.contains("7002") -> {
                            NUIStoreErrors.samsungStoreError(
                                NUISamsungStoreErrorCodeConstants.BlockedSuspiciousTransaction,
                                error = debugMessage
                            )
                        }

                        // Any one of these digit runs anywhere in the text is enough, including
                        // inside a longer number.
                        errorString.contains("9000") ||
                                errorString.contains("9005") ||
                                errorString.contains("9006") ||
                                errorString.contains("9007") ||
                                errorString.contains("9013") ||
                                errorString.contains("9014") ||
                                errorString.contains("100010") -> {
                            NUIStoreErrors.samsungStoreError(
                                NUISamsungStoreErrorCodeConstants.DeveloperError,
                                error = debugMessage
                            )
                        }

                        // A hit here reports the item as not yet consumed, the same category as
                        // code -1003.
                        errorString.contains("9010") -> {
                            NUIStoreErrors.vendorItemNotConsumedError(
                                error = debugMessage
                            )
                        }

                        errorString.contains("9701") -> {
                            NUIStoreErrors.samsungStoreError(
                                NUISamsungStoreErrorCodeConstants.CertificationFailed,
                                error = debugMessage
                            )
                        }

                        errorString.contains("100001") -> {
                            NUIStoreErrors.samsungStoreError(
                                NUISamsungStoreErrorCodeConstants.UnexpectedError,
                                error = debugMessage
                            )
                        }

                        errorString.contains("100008") -> {
                            NUIStoreErrors.samsungStoreError(
                                NUISamsungStoreErrorCodeConstants.DisagreeRuntimePermission,
                                error = debugMessage
                            )
                        }

                        else -> {
                            // This branch is reached when the text contains none of the checked
                            // digits. For example, code 9440 with unrelated text becomes
                            // ServiceUnavailable.
                            NUIStoreErrors.samsungStoreError(
                                NUISamsungStoreErrorCodeConstants.ServiceUnavailable,
                                error = debugMessage
                            )
                        }
                    }
                }

                // Code 1 is treated as a user cancellation and gets a fixed failure reason
                // alongside the dump.
                1 -> NUIStoreErrors.vendorPurchaseUserCancelError(
                    failureReason = "User pressed back or canceled a dialog.",
                    error = debugMessage
                )

                -1000,
                10011,
                10000,
                10001 -> {
                    // These four codes are all reported as an initialization failure.
                    NUIStoreErrors.samsungStoreError(
                        NUISamsungStoreErrorCodeConstants.InitializationError,
                        error = debugMessage
                    )
                }

                // Like -1003, this passes the debug message positionally rather than by name.
                9224 -> NUIStoreErrors.vendorItemNotConsumedError(
                    debugMessage
                )

                -1007,
                -1005,
                9207,
                9201,
                9202 -> {
                    NUIStoreErrors.samsungStoreError(
                        NUISamsungStoreErrorCodeConstants.ItemUnavailable,
                        error = debugMessage
                    )
                }

                -1009,
                -1006 -> {
                    NUIStoreErrors.samsungStoreError(
                        NUISamsungStoreErrorCodeConstants.ServiceUnavailable,
                        error = debugMessage
                    )
                }

                -1013,
                -1012,
                9134,
                9259 -> {
                    NUIStoreErrors.samsungStoreError(
                        NUISamsungStoreErrorCodeConstants.NotSupportCountry,
                        error = debugMessage
                    )
                }

                -1011,
                -1010,
                -1008,
                100000 -> {
                    NUIStoreErrors.samsungStoreError(
                        NUISamsungStoreErrorCodeConstants.NetworkError,
                        error = debugMessage
                    )
                }

                else -> {
                    // Any code not listed above, including codes the SDK may add later, becomes
                    // UnknownError.
                    NUIStoreErrors.samsungStoreError(
                        NUISamsungStoreErrorCodeConstants.UnknownError,
                        error = debugMessage
                    )
                }
            }
        }
    }
}

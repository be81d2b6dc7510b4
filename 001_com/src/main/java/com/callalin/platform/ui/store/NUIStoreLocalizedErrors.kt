/*
 * Builds NUIStoreError values for store, billing, vendor, stamp and Google purchase failures, plus
 * two success-style notices, each pairing a numeric code with a user-facing description. Every
 * factory method gets its description through localizedString, which reads a string resource via
 * the context NUILocaleManager returns, so the text follows that locale setting. When the class is
 * built without a Context, each method falls back to its hard-coded English text, so callers still
 * get a complete error. Most methods pass an optional failure reason and underlying error straight
 * through.
 */
package com.callalin.platform.ui.store

import android.content.Context
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core_ktx.store.NXPStampErrorCodeConstants
import com.callalin.core_ktx.store.NXPStoreErrorCodeConstants
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager

/**
 * A factory class for generating common NUIStoreError instances with localized messages.
 * This uses the application's locale (including NUILocale settings) to fetch strings from resources.
 */
internal class NUIStoreLocalizedErrors(private val context: Context? = null) {

    /**
     * Returns defaultValue only when context is null; with a context the resource is always read,
     * so the English fallback never replaces a resolved string.
     */
    private fun localizedString(key: Int, defaultValue: String = ""): String {
        return context?.let { ctx ->
            val localizedContext = NUILocaleManager.localizedContext(ctx)
            localizedContext.getString(key)
        } ?: defaultValue
    }

    /**
     * Uses the store-level ParameterInvalid code; billingInvalidParameter reads the same resource
     * string but carries a billing code and a different fallback, so on screen the two look alike
     * and differ only in code.
     */
    fun parameterInvalid(
        failureReason: String? = null,
        error: Any? = null,
    ): NUIStoreError = NUIStoreError(
        code = NXPStoreErrorCodeConstants.ParameterInvalid.rawValue,
        errorDescription = localizedString(
            R.string.npres_common_invalid_parameter,
            "Parameter is Invalid."
        ),
        failureReason = failureReason,
        underlyingError = error
    )

    /**
     * Takes its code from AuthErrorCode.InvalidAuth, not from a store, billing or vendor enum.
     */
    fun invalidUser(
        failureReason: String? = null,
        error: Any? = null,
    ): NUIStoreError = NUIStoreError(
        code = AuthErrorCode.InvalidAuth.value,
        errorDescription = localizedString(
            R.string.npres_common_need_to_login,
            "Not logged in user."
        ),
        failureReason = failureReason,
        underlyingError = error
    )

    fun billingInvalidParameter(
        failureReason: String? = null,
        error: Any? = null,
    ): NUIStoreError = NUIStoreError(
        code = NUIBillingErrorCodeConstants.ParameterInvalid.rawValue,
        errorDescription = localizedString(
            R.string.npres_common_invalid_parameter,
            "Billing Parameter is Invalid."
        ),
        failureReason = failureReason,
        underlyingError = error
    )

    fun billingRestoreEmptyTransactions(
        failureReason: String? = null,
        error: Any? = null,
    ): NUIStoreError = NUIStoreError(
        code = NUIBillingErrorCodeConstants.RestoreEmptyTransactions.rawValue,
        errorDescription = localizedString(
            R.string.npres_store_delivery_empty_transactions_message,
            "Empty Transactions."
        ),
        failureReason = failureReason,
        underlyingError = error
    )

    fun billingRestoreDeliveryError(
        failureReason: String? = null,
        error: Any? = null,
    ): NUIStoreError = NUIStoreError(
        code = NUIBillingErrorCodeConstants.RestoreDeliveryError.rawValue,
        errorDescription = localizedString(
            R.string.npres_store_delivery_failed_message,
            "Delivery failed."
        ),
        failureReason = failureReason,
        underlyingError = error
    )

    /**
     * Reads the same resource and fallback as billingRestoreDeliveryError; only the code tells a
     * payment delivery failure from a restore one.
     */
    fun billingPaymentDeliveryError(
        failureReason: String? = null,
        error: Any? = null,
    ): NUIStoreError = NUIStoreError(
        code = NUIBillingErrorCodeConstants.PaymentDeliveryError.rawValue,
        errorDescription = localizedString(
            R.string.npres_store_delivery_failed_message,
            "Delivery failed."
        ),
        failureReason = failureReason,
        underlyingError = error
    )

    fun billingRestorePartialDeliveryError(
        failureReason: String? = null,
        error: Any? = null,
    ): NUIStoreError = NUIStoreError(
        code = NUIBillingErrorCodeConstants.RestorePartialDeliveryError.rawValue,
        errorDescription = localizedString(
            R.string.npres_store_delivery_partial_failed_message,
            "Partial delivery failed."
        ),
        failureReason = failureReason,
        underlyingError = error
    )

    /**
     * Success notices are also modelled as NUIStoreError: code 0, a description, and no failure
     * reason or underlying error, since neither method takes parameters.
     */
    fun billingOoapDeliveryRequested(): NUIStoreError = NUIStoreError(
        code = 0,
        errorDescription = localizedString(
            R.string.npres_store_ooap_delivery_requested_message,
            "Your request has been completed."
        )
    )

    fun billingDeliverySuccess(): NUIStoreError = NUIStoreError(
        code = 0,
        errorDescription = localizedString(
            R.string.npres_store_delivery_success_message,
            "Delivery succeed."
        )
    )

    fun vendorPurchaseUserCancelError(
        failureReason: String? = null,
        error: Any? = null,
    ): NUIStoreError = NUIStoreError(
        code = NUIVendorErrorCodeConstants.PurchaseUserCancel.rawValue,
        errorDescription = localizedString(
            R.string.npres_store_canceled_purchase_message,
            "User canceled."
        ),
        failureReason = failureReason,
        underlyingError = error
    )

    /**
     * The failure reason is fixed English text, not a parameter, so only the description follows
     * the locale.
     */
    fun vendorItemNotConsumedError(
        error: Any? = null
    ): NUIStoreError = NUIStoreError(
        code = NUIVendorErrorCodeConstants.ItemNotConsumed.rawValue,
        errorDescription = localizedString(
            R.string.npres_store_not_consumed_item_message,
            "Item not consumed at vendor yet."
        ),
        failureReason = "Failure to purchase since item is already owned.",
        underlyingError = error
    )

    /**
     * Has no failureReason parameter, so the result carries only the code, the localized
     * description and the optional underlying error.
     */
    fun stampNFDSPaymentBlockError(
        error: Any? = null
    ): NUIStoreError = NUIStoreError(
        code = NXPStampErrorCodeConstants.NfdsPaymentBlock.rawValue,
        errorDescription = localizedString(
            R.string.npres_stamp_nfds_payment_block_message,
            "Payment Blocked."
        ),
        underlyingError = error
    )

    /**
     * Like vendorItemNotConsumedError, fixes an unlocalized English failure reason; the code comes
     * from NUIGoogleStoreErrorCodeConstants.
     */
    fun googlePurchasePendingTransactionError(
        error: Any? = null
    ): NUIStoreError = NUIStoreError(
        code = NUIGoogleStoreErrorCodeConstants.PurchasePendingTransaction.rawValue,
        errorDescription = localizedString(
            R.string.npres_store_pending_purchase_for_google_message,
            "Pending transaction."
        ),
        failureReason = "The purchase is in a PENDING state.",
        underlyingError = error
    )
}

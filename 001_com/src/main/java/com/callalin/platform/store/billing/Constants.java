package com.callalin.platform.store.billing;

/**
 * Store error codes. Each carries the number reported to the caller and a fixed message. The
 * stamp server's own codes keep the numbers the server sends, so a server answer can be matched
 * against them.
 */
public class Constants {
    public enum ErrorCode {
        SUCCESS(0, "Success."),
        TOYSERVER(-1, "Toy server error."),
        UnknownError(100010, "Unknown error."),
        NetworkError(100011, "Network error."),
        InternalParseError(100012, "Internal parse error."),
        ParameterInvalidError(100013, "Parameter is invalid."),
        ServerResponseInvalidError(100014, "Server response is invalid."),
        StoreInitializeFailError(100050, "Store initialize failed."),
        StoreUserSettingError(100051, "Store user setting is invalid."),
        StoreNeedToUpdateError(100053, "Store needs to be updated."),
        StoreNeedToLogin(100054, "Store needs login."),
        BillingInvalidTransactionStateError(100100, "Transaction state is invalid."),
        BillingParameterInvalidError(100101, "Billing parameter is invalid."),
        BillingIabNotInitializedError(100102, "Billing is not initialized."),
        BillingIabInProgressError(100105, "Billing initialization is in progress."),
        BillingVendorPurchaseUserCancel(100200, "Purchase canceled by user."),
        BillingItemNotVendorConsumedError(100201, "Item is not consumed at the store."),
        BillingVendorPurchaseUnhandledTransaction(100203, "Purchase is in an unhandled state."),
        BillingVendorItemNotOwned(100206, "Item is not owned."),
        BillingVendorItemUnavailableError(100213, "Item is unavailable."),
        BillingVendorPurchasePendingTransaction(100214, "Purchase is pending."),
        BillingVendorError(100220, "Store error."),
        BillingVendorServiceUnavailableError(100221, "Store service is unavailable."),
        BillingVendorUnavailableError(100222, "Billing is unavailable."),
        BillingVendorDeveloperError(100223, "Store developer error."),
        BillingVendorServiceTimeout(100224, "Store service timeout."),
        BillingVendorFeatureNotSupported(100225, "Store feature is not supported."),
        BillingVendorServiceDisconnected(100226, "Store service is disconnected."),
        BillingVendorUndefinedError(100227, "Undefined store error."),
        BillingVendorPaymentMethodError(100228, "Payment method error."),
        BillingSecurityError(100229, "Store security error."),
        AlreadyConsumedReceipt(24702, "Receipt is already consumed."),
        PurchaseCanceled(24703, "Purchase is canceled."),
        ExceedLimitPurchase(24705, "Purchase limit exceeded."),
        InvalidTransactionFlow(29013, "Invalid transaction flow.");

        /** Maps a vendor's own response code to a store error code. */
        public interface ConvertVendorCodeToErrorCode {
            ErrorCode convertCode(int vendorErrorCode);
        }

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }

        public static ErrorCode fromValue(int value) {
            for (ErrorCode code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return null;
        }
    }
}

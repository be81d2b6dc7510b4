package com.callalin.platform.ui.store

/**
 * Common error codes for Vendor errors.
 *
 * Vendor internal implementations should convert
 * their vendor-specific error codes to NUIStoreError using these common error codes.
 *
 * 결제 관련 에러는 100200~100299 구간에 생성한다.
 */
internal enum class NUIVendorErrorCodeConstants(val rawValue: Int) {
    /** 1. 사용자 구매취소 */
    PurchaseUserCancel(100200),

    /** 2. 소진되지 않은 아이템 */
    ItemNotConsumed(100201),

    /** 3. 파라미터 에러 */
    ParameterInvalid(100202),

    /** 4. 처리되지 않은 에러 */
    Unhandled(100203),

    /** 5. 초기화되지 않음 */
    NotInitialized(100204),

    /** 6. 다른 결제 진행중 */
    AnotherInProgress(100205),

    /** 7. 미소유 아이템 처리 */
    ItemNotOwned(100206),

    /** 8. Product ID 공백 */
    EmptyProductIdentifiers(100210),

    /** 9. 미등록 Product ID */
    UnregisteredProduct(100211),

    /** 10. 결제 불가 상태 */
    CannotMakePayment(100212),

    /** 11. 구매불가 아이템 */
    NotAvailableToPurchase(100213),

    /** 12. 미처리/미인식된 구매 */
    PurchasePending(100214),
}

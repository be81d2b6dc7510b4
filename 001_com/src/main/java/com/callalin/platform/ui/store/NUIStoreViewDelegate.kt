package com.callalin.platform.ui.store

import android.app.Activity

/**
 * Dialog hooks for multi-quantity purchases. Both suspend, take the Activity to show on, and
 * return their outcome as a Result.
 */
interface NUIStoreViewDelegate {
    /**
     * Displays a multi-quantity selection dialog.
     *
     * @param activity The Activity to show the dialog on
     * @param maxQuantity The maximum quantity allowed for the product
     * @return Result containing the selected quantity, or on failure with error information
     */
    suspend fun showMultiQuantitySelectionDialog(activity: Activity, maxQuantity: Int): Result<Int>

    /**
     * Displays a multi-quantity payment caution dialog.
     *
     * @param activity The Activity to show the dialog on
     * @param maxQuantity The maximum quantity allowed for the product
     * @return Result containing Unit on success, or on failure with error information
     */
    suspend fun showMultiQuantityPaymentCautionDialog(activity: Activity, maxQuantity: Int): Result<Unit>
}

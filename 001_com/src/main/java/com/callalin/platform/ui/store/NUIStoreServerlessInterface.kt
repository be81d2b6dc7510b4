package com.callalin.platform.ui.store

/**
 * Completes purchase validation with a stamp token.
 */
interface NUIStoreServerlessInterface {
    /**
     * Finishes the purchase validation for the given stamp token.
     *
     * @param stampToken The stamp token of the purchase validation to finish
     * @return Result containing Unit on success, or on failure with error information
     */
    suspend fun finish(stampToken: String): Result<Unit>
}

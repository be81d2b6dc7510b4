package com.callalin.platform.ui.store

import android.app.Activity
import android.content.Context

/**
 * Test support interface for Store functionality
 */
interface NUIStoreTestSupportClientInterface {
    
    /**
     * Clears transaction data for testing purposes.
     * 
     * @param context Current context used to forward to internal implementation methods
     */
    suspend fun clearTransactions(context: Context)

    /**
     * Simulates out-of-app payment processing for a specific product (for testing purposes)
     * 
     * @param activity Current activity used to forward to internal implementation methods
     * @param productId Product ID to simulate payment
     * @param isPromotion Whether to use promotional pricing
     * @return Boolean indicating success of the simulation - true if simulation succeeded, false otherwise
     */
    suspend fun simulateOutOfAppPayment(activity: android.app.Activity, productId: String, isPromotion: Boolean): Boolean
}

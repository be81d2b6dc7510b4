/*
 * Defines the store operations the web bridge calls. Results come back through callbacks carrying
 * an error code, error text and error detail.
 */
package com.callalin.platform.ui.cart

import android.app.Activity
import android.content.Context

/**
 * 구매 서비스 인터페이스
 */
interface NUIStoreDelegate {
    val cartId: String
    fun purchase(
        activity: Activity,
        products: List<Map<String, String>>,
        csMeta: String,
        servicePayload: String,
        callback: (Int, String, String) -> Unit,
    )

    fun getProducts(
        context: Context,
        productIds: List<String>,
        callback: (Int, String, String, List<Any?>?) -> Unit,
    )
}

/*
 * Operation log categories: NOTICE gives major "Operate" and sub "NOTICE".
 */
package com.callalin.core_ktx.core.log.model

enum class Operate: NXPLogCategory {
    CUSTOMER_CENTER,
    FAQ,
    NOTICE,
    BATCH_NOTICE,
    USER_CONSENT_POPUP,
    BASE_PLATE;

    override val sub = name
}

package com.callalin.platform.ui.store

/**
 * @enum NUIStoreInnerErrorCodeConstants
 *
 * @brief Error codes for store.
 */
internal enum class NUIStoreInnerErrorCodeConstants(val rawValue: Int) {
    /**
     * @enum InvalidDeliveryStatus
     *
     * @brief Failed delivery.
     */
    InvalidDeliveryStatus(-1),
    /**
     * @enum CheckDeliveryForceStop
     *
     * @brief Force stop checking delivery.
     */
    CheckDeliveryForceStop(-2),
}

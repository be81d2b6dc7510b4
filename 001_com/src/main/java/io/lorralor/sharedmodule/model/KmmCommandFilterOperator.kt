package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
enum class KmmCommandFilterOperator {
    EQUAL,
    NOT_EQUAL,
    GREATER,
    GREATER_EQUAL,
    LESS,
    LESS_EQUAL,
    RANGE
}

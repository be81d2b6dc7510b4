package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
enum class KmmCommandFilterValueType {
    LONG,
    NUMBER,
    STRING,
    TIMESTAMP
}

package io.lorralor.sharedmodule.enum_

enum class KmmPlatformType {
    LORRALOR,
    NEXON
}

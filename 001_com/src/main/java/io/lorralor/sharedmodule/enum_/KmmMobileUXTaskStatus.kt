package io.lorralor.sharedmodule.enum_

enum class KmmMobileUXTaskStatus {
    AVAILABLE
}

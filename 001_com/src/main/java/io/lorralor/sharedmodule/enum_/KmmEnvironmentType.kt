package io.lorralor.sharedmodule.enum_

enum class KmmEnvironmentType {
    DEBUG,
    PROD;

    companion object {
        /**
         * "debug" (any case) gives DEBUG; every other value, such as the host's "prod", gives PROD.
         */
        fun fromString(value: String?): KmmEnvironmentType =
            if (value.equals("debug", ignoreCase = true)) DEBUG else PROD
    }
}

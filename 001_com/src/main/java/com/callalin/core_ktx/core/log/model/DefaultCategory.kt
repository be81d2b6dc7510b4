/*
 * Fallback categories that set major themselves instead of taking the default class name.
 */
package com.callalin.core_ktx.core.log.model

enum class DefaultCategory: NXPLogCategory {
    /**
     * Both major and sub are empty.
     */
    NONE {
        override val major = ""
        override val sub = ""
    },
    /**
     * Major is "COMMON" and sub is empty.
     */
    COMMON {
        override val major = name
        override val sub = ""
    }
}

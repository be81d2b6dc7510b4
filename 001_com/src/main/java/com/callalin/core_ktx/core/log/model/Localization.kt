/*
 * Localization categories: COUNTRY gives major "Localization" and sub "COUNTRY".
 */
package com.callalin.core_ktx.core.log.model

enum class Localization: NXPLogCategory {
    COUNTRY,
    LOCALE;

    override val sub = name
}

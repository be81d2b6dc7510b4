/*
 * Other log categories: major "Etc" and sub the constant name, e.g. "LOCALE"-style.
 */
package com.callalin.core_ktx.core.log.model

enum class Etc: NXPLogCategory {
    IS_HPE_EMULATOR,
    IOS_COMPATIBILITY_MODE;

    override val sub = name
}

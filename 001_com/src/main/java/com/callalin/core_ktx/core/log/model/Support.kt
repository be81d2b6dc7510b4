/*
 * Support categories: major "Support" and sub "SUPPORT" or "INPUT_MAPPING".
 */
package com.callalin.core_ktx.core.log.model

enum class Support: NXPLogCategory {
    SUPPORT,
    INPUT_MAPPING;

    override val sub = name
}

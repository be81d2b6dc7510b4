/*
 * Policy and permission categories: major "Policy" and sub the constant name.
 */
package com.callalin.core_ktx.core.log.model

enum class Policy: NXPLogCategory {
    POLICY,
    TERMS,
    ATT,
    REQUEST_PERMISSION,
    OPEN_API;

    override val sub = name
}

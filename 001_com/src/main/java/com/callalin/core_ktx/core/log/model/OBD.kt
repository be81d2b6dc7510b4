/*
 * Single OBD category, which reports major "OBD" and sub "OBD".
 */
package com.callalin.core_ktx.core.log.model

enum class OBD: NXPLogCategory {
    OBD;

    override val sub = name
}

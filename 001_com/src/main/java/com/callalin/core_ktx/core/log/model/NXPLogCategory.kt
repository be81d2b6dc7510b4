/*
 * Base of all log categories, built from a major/sub name pair.
 */
package com.callalin.core_ktx.core.log.model

interface NXPLogCategory {
    /**
     * For a constant of a plain enum this is the enum's class name, e.g. "Push".
     */
    val major get() = javaClass.simpleName
    val sub get() = ""
}

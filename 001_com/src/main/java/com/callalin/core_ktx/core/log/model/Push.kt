/*
 * Push categories: RICH_PUSH gives major "Push" and sub "RICH_PUSH".
 */
package com.callalin.core_ktx.core.log.model

enum class Push: NXPLogCategory {
    PUSH,
    RICH_PUSH,
    LOCAL_PUSH,
    ACTIVITY_DETECTION_PUSH;

    override val sub = name
}

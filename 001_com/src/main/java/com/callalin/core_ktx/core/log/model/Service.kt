/*
 * Service categories: INITIALIZE gives major "Service" and sub "INITIALIZE".
 */
package com.callalin.core_ktx.core.log.model

enum class Service: NXPLogCategory {
    INITIALIZE,
    NPOPTION,
    GAME_INFO,
    GAME_META_FOR_KAKAO;

    override val sub = name
}

/*
 * Social log categories: KAKAO gives major "Social" and sub "KAKAO".
 */
package com.callalin.core_ktx.core.log.model

enum class Social: NXPLogCategory {
    GAME_CENTER,
    TWITTER,
    FACEBOOK,
    KAKAO;

    override val sub = name
}

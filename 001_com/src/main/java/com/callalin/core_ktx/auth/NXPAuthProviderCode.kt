/*
 * Maps each sign-in provider to the integer code the server uses, with lookups from raw codes.
 */
package com.callalin.core_ktx.auth

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * AuthProviderCode
 * Authentication provider code
 */
@ExcludeFromDocs
enum class NXPAuthProviderCode(val value: Int) {
    NXCom(1),
    NaverChannel(3),
    MapleId(7),
    NXJapan(9),
    FaceBook(101),
    Twitter(102),
    Google(103),
    Naver(104),
    NXArena(107),
    PSN(108),
    Steam(109),
    Apple(110),
    Xbox(111),
    Nintendo(112),
    PlayPark(9002),
    Line(9003),
    PlayNow(9996),
    GameCenter(9998),
    Guest(9999);

    companion object {
        fun valueOrNullOf(value: Int): NXPAuthProviderCode? {
            return entries.find { it.value == value }
        }

        /**
         * Unknown codes map to null, which is neither Guest nor PlayNow, so 5 returns true; only
         * 9999 and 9996 return false.
         */
        fun isMainProviderType(loginType: Int) =
            valueOrNullOf(loginType).let {
                it != Guest && it != PlayNow
            }

        fun isValidLoginType(loginType: Int) =
            valueOrNullOf(loginType) != null
    }
}

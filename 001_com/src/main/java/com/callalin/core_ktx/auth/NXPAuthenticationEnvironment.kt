package com.callalin.core_ktx.auth

/**
 * The membership system a service signs its users into, as the service information decides it
 * (NUIService.getAuthenticationEnvironment). The game reads the value.
 */
enum class NXPAuthenticationEnvironment(val value: Int) {
    UNKNOWN(-1),
    TOYNPSN(0),
    KRPC(1),
    TPA(2),
    ARENA(3),
    JPPC(4),
    GAMANIA(5),
    MINTROCKET(6)
}

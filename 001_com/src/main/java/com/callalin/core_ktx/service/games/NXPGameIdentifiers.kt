package com.callalin.core_ktx.service.games

/**
 * The game's identifiers of where the player is: world, channel, character and the command server.
 */
interface NXPGameIdentifiers {
    val channelID: String?
    val characterID: String?
    val NXCMDServerID: String?
    val worldID: String?
}

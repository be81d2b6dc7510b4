package com.callalin.platform.games;

/**
 * The game's own identifiers of where the player is: world, channel, character and the command
 * server.
 */
public interface GameIdentifiers {
    String getChannelID();

    String getCharacterID();

    String getNXCMDServerID();

    String getWorldID();
}

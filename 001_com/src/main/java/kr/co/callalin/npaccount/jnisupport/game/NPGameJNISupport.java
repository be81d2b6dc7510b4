/*
 * Exposes four of NPGame's static identifier setters as static methods of this class. Each
 * forwards its String argument unchanged to NPGame, with no checks and no return value.
 */
package kr.co.callalin.npaccount.jnisupport.game;

import kr.co.callalin.npaccount.NPGame;

public class NPGameJNISupport {
    public static void setNXCMDServerID(final String nxcmdServerId) {
        NPGame.setNXCMDServerID(nxcmdServerId);
    }

    public static void setChannelID(final String channelId) {
        NPGame.setChannelID(channelId);
    }

    public static void setWorldID(final String worldId) {
        NPGame.setWorldID(worldId);
    }

    public static void setCharacterID(final String characterId) {
        NPGame.setCharacterID(characterId);
    }
}

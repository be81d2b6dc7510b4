package kr.co.callalin.npaccount;

import com.callalin.platform.games.Games;

/**
 * The game's identifiers as the engine sets them: each setter hands its value to Games, which
 * sends them with every request and tells its observers of a change.
 */
public class NPGame {
    private NPGame() {
    }

    public static void setNXCMDServerID(String nxcmdServerId) {
        Games.getInstance().setNXCMDServerID(nxcmdServerId);
    }

    public static void setChannelID(String channelId) {
        Games.getInstance().setChannelID(channelId);
    }

    public static void setWorldID(String worldId) {
        Games.getInstance().setWorldID(worldId);
    }

    public static void setCharacterID(String characterId) {
        Games.getInstance().setCharacterID(characterId);
    }
}

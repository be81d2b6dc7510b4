// Stand-in for the Kakao Games SDK (no registry serves it): only the members the platform calls; a local session with one signed-in player and no friends.
package com.kakaogame;

import java.util.ArrayList;
import java.util.List;

public class KGPlayer {
    private final String playerId;
    private final KGIdpProfile idpProfile;

    KGPlayer(String playerId, KGIdpProfile idpProfile) {
        this.playerId = playerId;
        this.idpProfile = idpProfile;
    }

    public String getPlayerId() {
        return playerId;
    }

    public KGIdpProfile getIdpProfile() {
        return idpProfile;
    }

    /** The signed-in player's friends who play the game: none here. */
    public static void loadFriendPlayers(KGResultCallback<List<KGPlayer>> callback) {
        if (!KGSession.isLoggedIn()) {
            callback.onResult(KGResult.failure(KGResult.NOT_AUTHORIZED, "Not logged in."));
            return;
        }
        callback.onResult(KGResult.success(new ArrayList<>()));
    }
}

// Stand-in for the Kakao Games SDK (no registry serves it): only the members the platform calls; a local session with one signed-in player and the friends a run gives it.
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

    /** The player's Kakao friends, as a run gives them (none until then). */
    static final List<KGPlayer> friends = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A run's call: the player has this Kakao friend (its member key and nickname). */
    public static void addFriend(String memberKey, String nickname) {
        friends.add(new KGPlayer("friend-" + memberKey, new KGKakaoProfile(memberKey, nickname)));
    }

    /** The signed-in player's friends who play the game. */
    public static void loadFriendPlayers(KGResultCallback<List<KGPlayer>> callback) {
        if (!KGSession.isLoggedIn()) {
            callback.onResult(KGResult.failure(KGResult.NOT_AUTHORIZED, "Not logged in."));
            return;
        }
        callback.onResult(KGResult.success(new ArrayList<>(friends)));
    }
}

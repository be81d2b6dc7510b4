// Stand-in for the Kakao Games SDK (no registry serves it): only the members the platform calls; a local session with one signed-in player and no friends.
package com.kakaogame;

import java.util.UUID;

public class KGLocalPlayer extends KGPlayer {
    private static KGLocalPlayer currentPlayer;

    final String accessToken;

    private KGLocalPlayer(String playerId, KGKakaoProfile profile, String accessToken) {
        super(playerId, profile);
        this.accessToken = accessToken;
    }

    public static KGLocalPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public String getMemberKey() {
        return ((KGKakaoProfile) getIdpProfile()).getMemberKey();
    }

    static synchronized void signIn() {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        currentPlayer = new KGLocalPlayer("kp" + id, new KGKakaoProfile("mk" + id, "player-" + id.substring(0, 4)), "kat" + UUID.randomUUID());
    }

    static synchronized void signOut() {
        currentPlayer = null;
    }
}

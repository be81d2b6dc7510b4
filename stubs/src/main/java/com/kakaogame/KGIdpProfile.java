// Stand-in for the Kakao Games SDK (no registry serves it): only the members the platform calls; a local session with one signed-in player and no friends.
package com.kakaogame;

public class KGIdpProfile {

    /** Reloads the signed-in player's profile. */
    public static void refreshLocalIdpProfile(KGResultCallback<KGIdpProfile> callback) {
        KGLocalPlayer player = KGLocalPlayer.getCurrentPlayer();
        if (player == null) {
            callback.onResult(KGResult.failure(KGResult.NOT_AUTHORIZED, "Not logged in."));
            return;
        }
        callback.onResult(KGResult.success(player.getIdpProfile()));
    }
}

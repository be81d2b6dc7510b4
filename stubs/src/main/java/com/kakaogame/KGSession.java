// Stand-in for the Kakao Games SDK (no registry serves it): only the members the platform calls; a local session with one signed-in player and no friends.
package com.kakaogame;

import android.app.Activity;

public final class KGSession {
    private static boolean started;

    private KGSession() {
    }

    public static void start(Activity activity, KGResultCallback<Void> callback) {
        started = true;
        callback.onResult(KGResult.success(null));
    }

    static boolean isStarted() {
        return started;
    }

    public static boolean isLoggedIn() {
        return KGLocalPlayer.getCurrentPlayer() != null;
    }

    public static String getAccessToken() {
        KGLocalPlayer player = KGLocalPlayer.getCurrentPlayer();
        return player == null ? null : player.accessToken;
    }
}

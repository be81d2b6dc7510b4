// Stand-in for the Kakao Games SDK (no registry serves it): only the members the platform calls; a local session with one signed-in player and no friends.
package com.kakaogame;

import android.app.Activity;

public final class KGSessionForCustomUI {
    private KGSessionForCustomUI() {
    }

    /** Signs in a new local player, once the session has started. */
    public static void loginKakao(Activity activity, KGKakaoAuthType authType, KGResultCallback<Void> callback) {
        if (!KGSession.isStarted()) {
            callback.onResult(KGResult.failure(KGResult.NOT_INITIALIZED, "The session has not started."));
            return;
        }
        KGLocalPlayer.signIn();
        callback.onResult(KGResult.success(null));
    }

    public static void logout(Activity activity, KGResultCallback<Void> callback) {
        KGLocalPlayer.signOut();
        callback.onResult(KGResult.success(null));
    }
}

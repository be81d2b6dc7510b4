// Stand-in for the Kakao Games SDK (no registry serves it): only the members the platform calls; a local session with one signed-in player and no friends.
package com.kakaogame;

import android.app.Activity;

public final class KGKakaoTalkMessage {
    private KGKakaoTalkMessage() {
    }

    /** The message-settings page; the player leaves messages allowed. */
    public static void showAllowMessageSettingView(Activity activity, KGResultCallback<Boolean> callback) {
        if (!KGSession.isLoggedIn()) {
            callback.onResult(KGResult.failure(KGResult.NOT_AUTHORIZED, "Not logged in."));
            return;
        }
        callback.onResult(KGResult.success(Boolean.TRUE));
    }
}

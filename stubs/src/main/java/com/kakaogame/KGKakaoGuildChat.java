// Stand-in for the Kakao Games SDK (no registry serves it): only the members the platform calls; a local session with one signed-in player and no friends.
package com.kakaogame;

import android.app.Activity;

public final class KGKakaoGuildChat {
    private KGKakaoGuildChat() {
    }

    /** The guild-chat agreement page; the player agrees. */
    public static void showGuildChatAgreementView(Activity activity, KGResultCallback<Boolean> callback) {
        if (!KGSession.isLoggedIn()) {
            callback.onResult(KGResult.failure(KGResult.NOT_AUTHORIZED, "Not logged in."));
            return;
        }
        callback.onResult(KGResult.success(Boolean.TRUE));
    }

    public static void openKakaoTalkChattingTab(Activity activity, KGResultCallback<Void> callback) {
        if (!KGSession.isLoggedIn()) {
            callback.onResult(KGResult.failure(KGResult.NOT_AUTHORIZED, "Not logged in."));
            return;
        }
        callback.onResult(KGResult.success(null));
    }
}

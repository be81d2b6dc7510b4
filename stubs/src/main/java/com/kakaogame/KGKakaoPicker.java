// Stand-in for the Kakao Games SDK (no registry serves it): only the members the platform calls; a local session with one signed-in player and the friends a run gives it.
package com.kakaogame;

import android.app.Activity;

import java.util.List;
import java.util.Map;

public final class KGKakaoPicker {
    private KGKakaoPicker() {
    }

    public static class KGKakaoUser {
        private final String nickname;
        private final String uuid;

        KGKakaoUser(String nickname, String uuid) {
            this.nickname = nickname;
            this.uuid = uuid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUuid() {
            return uuid;
        }
    }

    /** The friends each invite reached (their member keys), in order. */
    public static final List<String> invited = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The friend picker: the player picks one friend to invite, the first not yet invited unless
     * sent friends are shown. With no friend to pick, the picker closes as cancelled.
     */
    public static void sendSingleInviteMessage(Activity activity, boolean showSentFriends, String templateId,
                                               Map<String, String> templateArgs, KGResultCallback<KGKakaoUser> callback) {
        if (!KGSession.isLoggedIn()) {
            callback.onResult(KGResult.failure(KGResult.NOT_AUTHORIZED, "Not logged in."));
            return;
        }
        for (KGPlayer friend : KGPlayer.friends) {
            KGKakaoProfile profile = (KGKakaoProfile) friend.getIdpProfile();
            if (showSentFriends || !invited.contains(profile.getMemberKey())) {
                invited.add(profile.getMemberKey());
                callback.onResult(KGResult.success(new KGKakaoUser(profile.getNickname(), profile.getMemberKey())));
                return;
            }
        }
        callback.onResult(KGResult.failure(KGResult.USER_CANCELED, "No friend was picked."));
    }
}

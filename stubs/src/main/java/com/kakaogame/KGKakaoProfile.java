// Stand-in for the Kakao Games SDK (no registry serves it): only the members the platform calls; a local session with one signed-in player and no friends.
package com.kakaogame;

public class KGKakaoProfile extends KGIdpProfile {
    private final String memberKey;
    private final String nickname;

    KGKakaoProfile(String memberKey, String nickname) {
        this.memberKey = memberKey;
        this.nickname = nickname;
    }

    public String getMemberKey() {
        return memberKey;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImageUrl() {
        return "";
    }

    public String getThumbnailImageUrl() {
        return "";
    }

    public boolean isAllowedMessage() {
        return true;
    }

    public int getRemainingInviteCount() {
        return 0;
    }

    public int getRemainingGroupMessageCount() {
        return 0;
    }
}

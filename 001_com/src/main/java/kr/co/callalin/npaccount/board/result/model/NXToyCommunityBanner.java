/*
 * Banner data for the community home, with raw string fields for link and exposure settings. It
 * has an enum for link types and a check for whether any banner image is present.
 */
package kr.co.callalin.npaccount.board.result.model;

import com.callalin.core.util.NXStringUtil;

/**
 * 커뮤니티 배너 모델
 */
@Deprecated
public class NXToyCommunityBanner {

    public long bannerId;
    public String title;
    public String startDate;
    public String endDate;
    public String horizontalImageUrl;
    public String verticalImageUrl;
    public String linkType;
    public String linkValue;
    public String exposureType;
    public String osType;

    public enum NXToyCommunityBannerLinkType {
        WEB_LINK(0), THREAD(1), BOARD(2), META(3), CUSTOM_VIEW(4), TAB(5), INSIGN_AUTH(6), NONE(999);

        private int value;

        NXToyCommunityBannerLinkType(int value) {
            this.value = value;
        }

        /**
         * Returns the numeric code as text, so TAB gives "5".
         */
        public String getValue() {
			return String.valueOf(this.value);
        }

        /**
         * Matches by constant name, not by numeric code, and is case-sensitive: "THREAD" gives
         * THREAD, while "1" or "thread" gives null. Null input also gives null.
         */
        public static NXToyCommunityBannerLinkType valueOrNullOf(String value) {

            if (NXStringUtil.isNull(value)) {
                return null;
            }

            NXToyCommunityBannerLinkType[] types = NXToyCommunityBannerLinkType.values();
            for (NXToyCommunityBannerLinkType type : types) {
                if (value.equals(type.name())) {
                    return type;
                }
            }

            return null;
        }
    }

    /**
     * True only when both image URLs are null or empty. One image in either orientation is enough
     * to count as a banner.
     */
    public boolean isEmptyBanner() {
        return NXStringUtil.isNullOrEmpty(horizontalImageUrl) && NXStringUtil.isNullOrEmpty(verticalImageUrl);
    }
}

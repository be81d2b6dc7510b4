package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * A banner of a banner group, or the ending banner: its image, its button, and where each leads
 * (landType with landURL, landInfo or community; the img* fields for a click on the image).
 */
public class NXToyBanner extends NXClassInfo {

    public int sn;
    public String bannerName;
    public String imgURL;
    public String buttonText;
    public boolean useDoNotShow7Days;

    public int landType = NXToyBannerLandType.NONE.getValue();
    public String landURL;
    public String landInfo;
    public NXToyBannerCommunity community;

    public int imgLandType = NXToyBannerLandType.NONE.getValue();
    public String imgLandURL;
    public String imgLandInfo;
    public NXToyBannerCommunity imgCommunity;

    /** The community thread a banner leads to. */
    public static class NXToyBannerCommunity extends NXClassInfo {
        public long communityId;
        public long threadId;
    }

    /** Where a click on a banner leads; NONE (2) is no action. */
    public enum NXToyBannerLandType {
        OPEN_URL(0),
        WEB_VIEW(1),
        NONE(2),
        META(3),
        NOTICE(4),
        SURVEY(5),
        COMMUNITY(6);

        private final int value;

        NXToyBannerLandType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown value is NONE. */
        public static NXToyBannerLandType valueOf(int value) {
            for (NXToyBannerLandType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }
}

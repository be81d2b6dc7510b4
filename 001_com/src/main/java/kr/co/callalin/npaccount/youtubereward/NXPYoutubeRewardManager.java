package kr.co.callalin.npaccount.youtubereward;

/**
 * The YouTube reward event. No service meta or server path for it exists in this app, so the event
 * is never in use and no product is left out for it.
 */
public class NXPYoutubeRewardManager {
    private static final NXPYoutubeRewardManager INSTANCE = new NXPYoutubeRewardManager();

    public static NXPYoutubeRewardManager getInstance() {
        return INSTANCE;
    }

    public boolean useYoutubeRewardEventWithMeta() {
        return false;
    }
}

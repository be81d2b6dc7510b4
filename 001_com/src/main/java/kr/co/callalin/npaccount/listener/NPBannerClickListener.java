package kr.co.callalin.npaccount.listener;

/**
 * Told the meta of a banner the user clicked inside the community.
 */
public interface NPBannerClickListener {
    void onClickBanner(String meta);
}

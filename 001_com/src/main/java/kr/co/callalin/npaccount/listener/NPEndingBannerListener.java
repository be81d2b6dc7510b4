package kr.co.callalin.npaccount.listener;

import android.app.Activity;

/**
 * An NPBannerListener for the ending banner, which also tells when the user chose to exit the game.
 */
public interface NPEndingBannerListener extends NPBannerListener {
    void onExit(Activity activity);
}

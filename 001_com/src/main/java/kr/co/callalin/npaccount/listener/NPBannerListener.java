package kr.co.callalin.npaccount.listener;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Told of a full-screen banner: a click with the banner's land info, its dismissal, or why none showed.
 */
public interface NPBannerListener {
    void onBannerClick(Activity activity, String referenceCode);

    void onDismissBanner();

    void onFailed(NXToyResult result);
}

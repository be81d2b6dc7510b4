package com.callalin.platform.ui.web.interfaces;

import com.callalin.platform.ui.model.NUIError;

/**
 * Told what a web view is doing: a page starts and finishes loading, fails, or goes full screen.
 * Each event is optional.
 */
public interface NUIWebViewListener {
    default void onStartedLoading(String url) {
    }

    default void onFinishedLoading(String url) {
    }

    default void onReceivedError(String url, NUIError result) {
    }

    default void onEnteredFullscreen() {
    }

    default void onExitedFullscreen() {
    }
}

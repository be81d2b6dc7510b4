package com.callalin.platform.store.billing.vendor.interfaces;

import kr.co.callalin.npaccount.youtubereward.NXPYoutubeRewardManager;

/** A store vendor that takes the YouTube reward manager, which names products the store leaves out. */
public interface SkipProductInterface {
    void setSkipProductInterface(NXPYoutubeRewardManager skipProduct);
}

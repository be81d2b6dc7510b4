package com.callalin.platform.store.vendor.interfaces;

import android.app.Activity;

/** A vendor that can show its in-app review. */
public interface ReviewInterface {
    void requestStoreReview(Activity activity);
}

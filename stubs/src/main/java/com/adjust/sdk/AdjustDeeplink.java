// Stand-in for Adjust's AdjustDeeplink (see Adjust.java): the deep link URI it wraps.
package com.adjust.sdk;

import android.net.Uri;

public class AdjustDeeplink {
    public final Uri deeplink;

    public AdjustDeeplink(Uri deeplink) {
        this.deeplink = deeplink;
    }
}

package com.callalin.platform.ui.push;

import android.content.Intent;
import android.window.OnBackInvokedCallback;

import com.callalin.platform.ui.push.model.NUINotificationButtonInfo;

/**
 * Helpers for Android 13+ APIs: casting to {@link OnBackInvokedCallback} and reading {@link NUINotificationButtonInfo}
 * from {@link Intent} with {@link Intent#getParcelableExtra(String, Class)}.
 */
public final class NotificationButtonReader {

    /**
     * Throws ClassCastException unless o implements OnBackInvokedCallback.
     */
    public static OnBackInvokedCallback asOnBackInvokedCallback(Object o) {
        return (OnBackInvokedCallback) o;
    }

    /**
     * Returns null when the intent has no "BUTTON_INFO" extra of type NUINotificationButtonInfo.
     */
    public static Object getButtonInfo(Intent intent) {
        return intent.getParcelableExtra("BUTTON_INFO", NUINotificationButtonInfo.class);
    }
}

package com.callalin.platform.ui.push;

import android.os.Bundle;

import com.callalin.platform.ui.push.model.NUINotificationMessage;

/**
 * Helper for Android 13+ to read {@link android.os.Parcelable} from {@link Bundle} with {@link Bundle#getParcelable(String, Class)}.
 */
public final class NotificationMessageBundleReader {

    /**
     * Returns null when the bundle holds no "NOTIFICATION_MESSAGE" entry of type
     * NUINotificationMessage.
     */
    public static Object getNotificationMessage(Bundle bundle) {
        return bundle.getParcelable("NOTIFICATION_MESSAGE", NUINotificationMessage.class);
    }
}

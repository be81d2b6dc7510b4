package com.callalin.platform.ui.push;

import android.content.Intent;

import com.callalin.platform.ui.push.model.NUINotificationMessage;

/**
 * Helper for Android 13+ to read {@link android.os.Parcelable} from {@link Intent} with {@link Intent#getParcelableExtra(String, Class)}.
 */
public final class NotificationMessageIntentReader {

    /**
     * Returns null when the intent has no "NOTIFICATION_MESSAGE" extra of type
     * NUINotificationMessage.
     */
    public static Object getNotificationMessage(Intent intent) {
        return intent.getParcelableExtra("NOTIFICATION_MESSAGE", NUINotificationMessage.class);
    }
}

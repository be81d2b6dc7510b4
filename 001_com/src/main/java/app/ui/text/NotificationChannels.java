/*
 * Looks up two notification channels by fixed IDs. NotificationManager returns null when no
 * channel with that ID has been created, so callers should handle a null result.
 */
package app.ui.text;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannels {
    public static NotificationChannel getDownloadChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("download_progress_channel");
    }

    public static NotificationChannel getConnectedChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("connected_notification_channel");
    }
}

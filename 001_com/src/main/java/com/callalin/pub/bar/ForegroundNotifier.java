package com.callalin.pub.bar;

import android.app.Notification;
import android.content.pm.ServiceInfo;

public final class ForegroundNotifier {

    /**
     * Starts the download service in the foreground as a data sync service.
     * @param service
     * @param notification
     */
    public static void showForeground(NXPatcherDownloadService service, Notification notification) {
        // This three-argument overload needs API 29, and the app's manifest must declare the data
        // sync type for the service.
        service.startForeground(18322, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}

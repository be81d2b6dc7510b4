/*
 * Shows one local notification carrying the "pushMessage" input when WorkManager runs this job. It
 * skips this when the app is in the foreground or the device clock is in quiet hours. doWork
 * passes the message to dispatchLocalPush, which checks the foreground state, then the quiet time,
 * then makes sure a channel exists on Android O and later before building and showing the
 * notification. Each outcome is reported through NXReport with two flags.
 */
package com.callalin.pub.bar;

import app.ui.text.NotificationChannels;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.callalin.pub.bar.util.NXApplicationUtil;

import java.util.Calendar;

public class DispatchLocalPushWorker extends Worker {

    /**
     * Notifications are built with this channel ID; the channel itself is created only when
     * NotificationChannels.getConnectedChannel returns null.
     */
    private final String CHANNEL_ID = "connected_notification_channel";
    private final String CHANNEL_NAME = "Download on Wi-Fi – Push";
    /**
     * A fixed ID means a later run replaces a notification already shown rather than adding a
     * second one.
     */
    private final int NOTIFICATION_ID = 18323;

    public DispatchLocalPushWorker(
            Context context,
            WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        String pushMessage = getInputData().getString("pushMessage");
        dispatchLocalPush(pushMessage);
        // Success is returned even when nothing was shown, so WorkManager does not retry skipped
        // runs.
        return ListenableWorker.Result.success();
    }

    /**
     * 22:00~08:00 foreground sending OFF
     */
    private void dispatchLocalPush(String pushMessage) {
        // Reports read (false, false) when skipped for the foreground, (false, true) when skipped
        // for quiet time, and (true, true) once shown; the foreground check runs first.
        if (NXApplicationUtil.isRunningForeground(getApplicationContext())) {
            NXReport.getInstance().reportWiFiNotificationResult(getApplicationContext(), false, false);
            return;
        }

        if (isInQuietTime()) {
            NXReport.getInstance().reportWiFiNotificationResult(getApplicationContext(), false, true);
            return;
        }

        // Create Notification Channel
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Below Android O channels do not exist, so creation is skipped and the builder still gets
        // the channel ID.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && NotificationChannels.getConnectedChannel(notificationManager) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification =
                (new NXPatcherNotificationBuilder(getApplicationContext())).
                        buildWifiConnectedNotification(getApplicationContext(),
                                                       CHANNEL_ID,
                                                       pushMessage);

        notificationManager.notify(NOTIFICATION_ID, notification);
        NXReport.getInstance().reportWiFiNotificationResult(getApplicationContext(), true, true);
    }

    /**
     * Quite Time일 때 True, 아니면 False
     */
    public boolean isInQuietTime() {
        // Uses the default time zone: hours 22 and 7 give true, while hours 8 and 21 give false.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return (hour >= 22 || hour < 8);
    }
}

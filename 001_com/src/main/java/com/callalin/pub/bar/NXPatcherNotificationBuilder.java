/*
 * Builds the patch-download notifications: progress, foreground, completion, failure, and a
 * high-priority message for when Wi-Fi is connected. Every builder starts from getDefaultBuilder,
 * which sets the channel, uses the app name read once in the constructor as the title, and adds
 * the app icon as the large icon. All but the foreground notification get a tap action that opens
 * the app's launcher activity, with the message in an extras bundle.
 */
package com.callalin.pub.bar;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

public class NXPatcherNotificationBuilder {

    /**
     * On Android 8.0 and later notifications go to this channel id unless
     * buildWifiConnectedNotification overrides it; a channel must exist before notifications
     * posted to it are shown.
     */
    private final String CHANNEL_ID = "patch_notification_channel";
    private final String BUNDLE_NAME = "nxpatcher_local_push_click_event_extra";
    /**
     * This fixed request code combined with FLAG_UPDATE_CURRENT makes all these notifications
     * share one PendingIntent, so posting a new one replaces the extras that older notifications
     * deliver on tap.
     */
    private final int REQUEST_CODE = 18324;
    private final String title;

    public NXPatcherNotificationBuilder(Context context) {
        // The title is resolved once; a null context leaves it empty for every notification.
        this.title = context != null ? NXSystemInfo.getAppName(context) : "";
    }

    private NotificationCompat.Builder getDefaultBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        builder.setContentTitle(title);

        Bitmap largeIcon = getNotificationIcon(context);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        return builder;
    }

    private Intent getLaunchingIntent(Context context) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launchIntent.getComponent();
            // The new intent names only the launcher activity class and drops the launch intent's
            // action and category; a class that cannot be loaded yields null, and the notification
            // then has no tap action.
            return new Intent(context, Class.forName(component.getClassName()));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private PendingIntent getLaunchingPendingIntent(Context context, String message) {
        Intent intent = getLaunchingIntent(context);
        if (intent != null) {
            Bundle extra = new Bundle();
            extra.putString("pushsourcetype", "nxpatcher");
            extra.putString("body", message);
            extra.putString("subject", title);

            intent.putExtra(BUNDLE_NAME, extra);

            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            // From API 31 every PendingIntent must declare its mutability.
            if (Build.VERSION.SDK_INT >= 31) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }
            return PendingIntent.getActivity(context, REQUEST_CODE, intent, flag);
        }
        return null;
    }

    private Bitmap getNotificationIcon(Context context) {
        try {
            // Bitmap drawables are used directly; others, such as vector or adaptive icons, are
            // drawn onto a new ARGB_8888 bitmap of their intrinsic size.
            Drawable drawable = context.getResources().getDrawable(context.getApplicationInfo().icon);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            // A drawable with no intrinsic size reports -1, which makes createBitmap throw; the
            // catch logs it and no large icon is set.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }

            return bitmap;
        } catch (Exception e) {
            NXLog.e(e.toString());
        }
        return null;
    }

    /**
     * Completion and failure notifications differ only in the small icon. Both dismiss on tap and
     * request the default notification sound, which on Android 8.0 and later the channel decides
     * instead.
     */
    public Notification buildCompleteNotification(Context context, String body) {
        NotificationCompat.Builder builder = getDefaultBuilder(context);
        if (!TextUtils.isEmpty(body)) {
            builder.setContentText(body);
        }
        builder.setAutoCancel(true);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        PendingIntent pendingIntent = getLaunchingPendingIntent(context, body);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        return builder.build();
    }

    public Notification buildFailNotification(Context context, String body) {
        NotificationCompat.Builder builder = getDefaultBuilder(context);
        if (!TextUtils.isEmpty(body)) {
            builder.setContentText(body);
        }
        builder.setAutoCancel(true);
        builder.setSmallIcon(android.R.drawable.stat_notify_error);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        PendingIntent pendingIntent = getLaunchingPendingIntent(context, body);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        return builder.build();
    }

    /**
     * Carries only the title and icons, with no text, sound or tap action.
     */
    public Notification buildForegroundNotification(Context context) {
        NotificationCompat.Builder builder = getDefaultBuilder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        return builder.build();
    }

    /**
     * The title parameter shadows the field: it becomes the content text, while the content title
     * stays the app name and body reaches only the tap extras. setProgress draws a determinate
     * bar, e.g. size 200 and progress 50 shows it a quarter full.
     */
    public Notification buildProgressNotification(Context context, String title, String body, int size, int progress) {
        NotificationCompat.Builder builder = getDefaultBuilder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setContentText(title);
        }

        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setProgress(size, progress, false);

        PendingIntent pendingIntent = getLaunchingPendingIntent(context, body);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        return builder.build();
    }

    /**
     * channelId replaces the default channel on Android 8.0 and later; PRIORITY_HIGH takes effect
     * only on older versions, which have no channels.
     */
    public Notification buildWifiConnectedNotification(Context context, String channelId, String body) {
        NotificationCompat.Builder builder = getDefaultBuilder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }

        if (!TextUtils.isEmpty(body)) {
            builder.setContentText(body);
            // The expanded view shows the body through BigTextStyle. Both texts are clipped to
            // NotificationCompat's length limit.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(body);
            builder.setStyle(bigTextStyle);
        }

        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        PendingIntent pendingIntent = getLaunchingPendingIntent(context, body);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        return builder.build();
    }
}

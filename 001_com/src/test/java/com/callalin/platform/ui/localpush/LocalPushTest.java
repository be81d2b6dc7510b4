package com.callalin.platform.ui.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;
import android.content.Intent;

import com.callalin.core.LocalServers;
import com.callalin.stubs.server.PlatformServer;
import com.unity3d.player.UnityPlayer;

import kr.co.callalin.npaccount.push.NPNotificationReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
    private static final String JSON =
            "{\"notificationID\":7,\"title\":\"Stamina full\",\"message\":\"Your stamina is full\",\"meta\":\"m\",\"pushType\":1,"
                    + "\"time\":{\"year\":0,\"month\":0,\"day\":0,\"hour\":1,\"minute\":0,\"sec\":0}}";

    private PlatformServer server;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        server = LocalServers.start();
        app = RuntimeEnvironment.getApplication();
        // Screen off: the app counts as in the background, where pushes become notifications.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        new NUINotification().initLocalPush(app, "kr.co.callalin.npaccount.push.NPFcmMessagingService");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the command NUINotification handed to NUILocalPushService, as the service's worker does. */
    private void runStartedCommand() {
        Intent command = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NUILocalPushService.class).create().get().onHandleIntent(command);
    }

    @Test
    public void dispatchedPushSetsAnAlarmAndFiringItPostsTheNotification() throws Exception {
        new NUINotification().dispatch(app, JSON);
        runStartedCommand();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 50 * 60 * 1000L);

        new NPNotificationReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = com.callalin.platform.ui.push.PushMessagingTest.waitFor(() -> shadowOf(manager).getAllNotifications());
        assertEquals("Stamina full", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your stamina is full", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushFiringWhileTheGameIsShownGoesToTheEngine() {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        new NUINotification().dispatch(app, JSON);
        runStartedCommand();
        UnityPlayer.sentMessages.clear();

        new NPNotificationReceiver().onReceive(app, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());

        String[] sent = UnityPlayer.sentMessages.get(0);
        assertEquals("OnReceiveNotification", sent[1]);
        assertTrue(sent[2].contains("\"isLocalPush\":true") && sent[2].contains("Stamina full"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void cancelRemovesTheAlarm() {
        new NUINotification().dispatch(app, JSON);
        runStartedCommand();
        new NUINotification().cancel(app, 7);
        runStartedCommand();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void malformedJsonIsRefused() {
        new NUINotification().dispatch(app, "{\"notificationID\":7,\"title\":");
        runStartedCommand();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(GNPersistent.INSTANCE.getAll(app).size() == 0);
    }
}

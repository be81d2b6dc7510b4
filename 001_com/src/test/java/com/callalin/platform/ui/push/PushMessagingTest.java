package com.callalin.platform.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Bundle;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.stubs.server.PlatformServer;
import com.google.firebase.messaging.RemoteMessage;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.push.NPFcmMessagingService;
import kr.co.callalin.npaccount.push.NPUserActivityReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {
    private PlatformServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServers.start();
        app = RuntimeEnvironment.getApplication();
        // Screen off: the app counts as in the background, where pushes become notifications.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void receivedMessageIsPostedWithItsTitleAndBody() throws Exception {
        NPFcmMessagingService service = Robolectric.setupService(NPFcmMessagingService.class);
        service.onMessageReceived(push("title", "Raid opens", "body", "Come back for the weekend raid", "pushId", "77",
                "google.message_id", "m-1"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = waitFor(() -> shadowOf(manager).getAllNotifications());
        assertEquals(1, posted.size());
        assertEquals("Raid opens", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back for the weekend raid", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theReceiveLogGoesToTheAnalyticsHostOverHttpsAndThePushServerAnswersMeanwhile() throws Exception {
        LocalServers.signIn(server, 9999);
        Robolectric.setupService(NPFcmMessagingService.class).onMessageReceived(push("title", "Raid opens", "pushId", "78"));

        NXToyResult[] policies = new NXToyResult[1];
        NPAccountJNISupport.getPushPolicy(NPAccount.getInstance(Robolectric.setupActivity(Activity.class)), result -> policies[0] = result);
        waitFor(() -> policies[0] == null ? List.of() : List.of(policies[0]));
        assertEquals(0, policies[0].errorCode);
        assertEquals(1, waitFor(() -> server.received("/client.all.secure").stream()
                .filter(log -> new String(log).contains("TOY_PushLog")).collect(Collectors.toList())).size());
    }

    @Test
    public void theAckCarriesAMillisecondUtc() throws Exception {
        Robolectric.setupService(NPFcmMessagingService.class).onMessageReceived(push("title", "Raid opens", "pushId", "79",
                "extension", "{\"utc\":\"1700000000000\"}"));

        List<byte[]> acks = waitFor(() -> server.received("/sdk/push/ack"));
        assertEquals(1, acks.size());
        assertTrue(new String(acks.get(0)), new String(acks.get(0)).contains("\"utc\":1700000000000"));
    }

    @Test
    public void aButtonWithNoTargetOfItsOwnIsStillPosted() throws Exception {
        Robolectric.setupService(NPFcmMessagingService.class).onMessageReceived(push("title", "New trailer",
                "extension", "{\"buttons\":[{\"title\":\"Watch\",\"action\":-2,\"urls\":{}}]}"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = waitFor(() -> shadowOf(manager).getAllNotifications());
        assertEquals(1, posted.size());
        assertEquals("Watch", posted.get(0).actions[0].title.toString());
        // A device refuses a null among a button's intents; the button opens the open activity alone.
        Intent[] opened = shadowOf(posted.get(0).actions[0].actionIntent).getSavedIntents();
        assertEquals(List.of(NUINotificationOpenActivity.class.getName()),
                Arrays.stream(opened).map(intent -> intent.getComponent().getClassName()).collect(Collectors.toList()));
    }

    @Test
    public void pushForAnActiveUserWaitsUntilItsAlarmFires() throws Exception {
        allowActivityDetection();
        Robolectric.setupService(NPFcmMessagingService.class).onMessageReceived(push("title", "Event starts",
                "body", "The event starts in an hour", "useActivity", "1"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent timeout = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new NPUserActivityReceiver().onReceive(app, timeout);

        List<Notification> posted = waitFor(() -> shadowOf(manager).getAllNotifications());
        assertEquals("Event starts", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void twoPushesForAnActiveUserInOneSecondAreBothPostedWhenTheirAlarmsFire() throws Exception {
        allowActivityDetection();
        NPFcmMessagingService service = Robolectric.setupService(NPFcmMessagingService.class);
        for (String title : new String[] {"Event starts", "Raid opens"}) {
            service.onMessageReceived(push("title", title, "useActivity", "1"));
        }

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            new NPUserActivityReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = waitFor(() -> shadowOf(manager).getAllNotifications().size() < 2
                ? List.of() : shadowOf(manager).getAllNotifications());
        assertEquals(Set.of("Event starts", "Raid opens"), posted.stream()
                .map(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()).collect(Collectors.toSet()));
    }

    @Test
    public void newTokenIsRegisteredWithThePushServer() throws Exception {
        NPFcmMessagingService service = Robolectric.setupService(NPFcmMessagingService.class);
        service.onNewToken("token-of-this-device");

        waitFor(() -> server.requestedPaths().contains("/sdk/push/token") ? server.requestedPaths() : List.of());
        assertEquals("token-of-this-device", new NUIFcmUtil().getRegistrationToken(app));
        assertTrue(server.requestedPaths().contains("/sdk/push/token"));
    }

    /** A push from sender 1001 with these data keys and values, as FCM hands it to the service. */
    private static RemoteMessage push(String... keysAndValues) {
        Bundle data = new Bundle();
        data.putString("senderNPSN", "1001");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    /** The user has turned activity detection on and allowed it, so pushes wait for their alarm. */
    private void allowActivityDetection() {
        NUIUserActivitySharedPreference preference = new NUIUserActivitySharedPreference(app);
        preference.setEnableActivityDetection(true);
        preference.setRequestActivityDetectionResult(true);
        preference.setGrantedActivityDetection(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACTIVITY_RECOGNITION);
    }

    public interface Probe<T> {
        List<T> get();
    }

    /** Runs the main looper until the probe finds something, as the IO coroutines finish. */
    public static <T> List<T> waitFor(Probe<T> probe) throws InterruptedException {
        List<T> found = probe.get();
        for (int i = 0; i < 500 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            found = probe.get();
        }
        return found;
    }
}

/*
 * Receives Firebase messaging callbacks and local push bundles, and passes each one with a Context
 * to a single implementation object. The Firebase callbacks pass the application context.
 */
package kr.co.callalin.npaccount.gcm;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.callalin.platform.ui.push.NUIBaseFcmMessagingServiceImpl;
import com.callalin.platform.ui.push.model.NUINotificationMessage;

import org.json.JSONException;

/**
 * Delegates all messaging callbacks to {@link NUIBaseFcmMessagingServiceImpl}.
 * @see NUIBaseFcmMessagingServiceImpl
 */
@Deprecated
@SuppressWarnings("deprecation")
public class NXPBaseFcmMessagingService extends FirebaseMessagingService {

    /**
     * Created along with the service, so each service instance has its own implementation object.
     */
    private final NUIBaseFcmMessagingServiceImpl serviceImpl = new NUIBaseFcmMessagingServiceImpl();

    @Override
    @Deprecated
    public void onMessageReceived(RemoteMessage remoteMessage) {
        serviceImpl.onMessageReceived(getApplicationContext(), remoteMessage);
    }

    @Override
    @Deprecated
    public void onNewToken(String token) {
        super.onNewToken(token);
        serviceImpl.onNewToken(getApplicationContext(), token);
    }

    @Deprecated
    public void onLocalPush(Context context, Bundle bundle) throws JSONException {
        // Unlike the Firebase callbacks, this uses the caller's context. The bundle is first
        // turned into a NUINotificationMessage, and a JSONException from that step passes to the
        // caller.
        serviceImpl.onLocalPush(context, bundle, NUINotificationMessage.Companion.from(context, bundle));
    }

}

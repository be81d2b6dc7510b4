// Stand-in for FCM's messaging service base class (firebase-messaging: 24.1.0, 24.0.0, 23.4.1, 23.2.1, 23.1.2, 23.0.0,
// 21.1.0, 20.3.0, 20.0.0 and 17.3.4 are not served; 22.0.0 is, but its token call needs Google's servers and a
// configured FirebaseApp). The host hands messages and tokens to these callbacks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

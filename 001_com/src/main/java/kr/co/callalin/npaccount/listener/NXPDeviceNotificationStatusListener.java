package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.push.NPDeviceNotificationStatus;

/**
 * Told whether the device lets this app post notifications.
 */
public interface NXPDeviceNotificationStatusListener {
    void onResult(NPDeviceNotificationStatus status);
}

/*
 * Adapts a device notification status listener for engine code: each status that reaches onResult
 * goes, together with the stored engine callback, into NPAccountJNISupport.
 */
package kr.co.callalin.npaccount.jnisupport;

import kr.co.callalin.npaccount.jnisupport.listener.NXPDeviceNotificationStatusListenerForEngine;
import kr.co.callalin.npaccount.listener.NXPDeviceNotificationStatusListener;
import kr.co.callalin.npaccount.push.NPDeviceNotificationStatus;

/**
 * Passes an NPDeviceNotificationStatus on to the engine callback. Both branches (the get and the
 * open-settings calls) hand it to notifyDeviceNotificationOpenedBody.
 */
public final class DeviceNotificationStatusForwarder implements NXPDeviceNotificationStatusListener {

    /**
     * Handed unchanged to NPAccountJNISupport with every result.
     */
    public final NXPDeviceNotificationStatusListenerForEngine engineCallback;
    /**
     * Set once at construction; it only selects the switch case in onResult.
     */
    public final int branch;

    public DeviceNotificationStatusForwarder(NXPDeviceNotificationStatusListenerForEngine engineCallback, int branch) {
        this.branch = branch;
        this.engineCallback = engineCallback;
    }

    @Override
    public final void onResult(NPDeviceNotificationStatus result) {
        // 0 takes the first case; any other value, negatives included, takes default.
        switch (branch) {
            case 0:
                NPAccountJNISupport.notifyDeviceNotificationOpenedBody(engineCallback, result);
                break;
            default:
                NPAccountJNISupport.notifyDeviceNotificationOpenedBody(engineCallback, result);
                break;
        }
    }
}

package kr.co.callalin.npaccount.jnisupport;

import kr.co.callalin.npaccount.jnisupport.listener.NXPDeviceNotificationStatusListenerForEngine;
import kr.co.callalin.npaccount.listener.NXPDeviceNotificationStatusListener;
import kr.co.callalin.npaccount.push.NPDeviceNotificationStatus;

/**
 * Passes an NPDeviceNotificationStatus on to the engine callback. Branch 0 goes to
 * notifyDeviceNotificationOpened, and every other value goes to deliverDeviceNotificationStatus.
 */
public final class DeviceNotificationStatusForwarder implements NXPDeviceNotificationStatusListener {

    public final NXPDeviceNotificationStatusListenerForEngine engineCallback;
    public final int branch;

    public DeviceNotificationStatusForwarder(NXPDeviceNotificationStatusListenerForEngine engineCallback, int branch) {
        this.branch = branch;
        this.engineCallback = engineCallback;
    }

    @Override
    public final void onResult(NPDeviceNotificationStatus result) {
        switch (branch) {
            case 0:
                NPAccountJNISupport.notifyDeviceNotificationOpened(engineCallback, result);
                break;
            default:
                NPAccountJNISupport.deliverDeviceNotificationStatus(engineCallback, result);
                break;
        }
    }
}

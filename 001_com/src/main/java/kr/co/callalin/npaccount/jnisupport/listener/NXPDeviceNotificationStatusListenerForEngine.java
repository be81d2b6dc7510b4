package kr.co.callalin.npaccount.jnisupport.listener;

/**
 * The engine's side of NXPDeviceNotificationStatusListener: told the status code.
 */
public interface NXPDeviceNotificationStatusListenerForEngine {
    void onResult(int status);
}

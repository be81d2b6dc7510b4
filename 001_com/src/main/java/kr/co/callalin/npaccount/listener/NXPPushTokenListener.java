package kr.co.callalin.npaccount.listener;

/**
 * Told the push token registered for this device.
 */
public interface NXPPushTokenListener {
    void onResult(String registeredToken);
}

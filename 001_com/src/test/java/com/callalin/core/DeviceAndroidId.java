package com.callalin.core;

import android.provider.Settings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's device, before each application start: Android gives every device an ANDROID_ID,
 * which the data SDK reads when NXLog starts with the application; Robolectric's device has none.
 */
public class DeviceAndroidId implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5e0f1a2b3c4d5e6f");
    }
}

package kr.co.callalin.npaccount.listener;

import com.callalin.core.android.NXPDeviceListener;

/**
 * Told the device's app set ID (NPAccount.getAppSetID), as the device query answers it.
 */
public interface NXPToyIDFVListener extends NXPDeviceListener {
}

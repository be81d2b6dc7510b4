package com.callalin.datasdk.feature.inputevent.callback;

import android.hardware.display.DisplayManager;

import com.callalin.datasdk.core.NPAContextManager;
import com.callalin.datasdk.feature.inputevent.NPADisplayEventInfo;

/**
 * Reloads the orientation when the display changes (a rotation).
 */
public class NPADisplayListener implements DisplayManager.DisplayListener {
    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        NPADisplayEventInfo displayEventInfo = NPADisplayEventInfo.getInstance();
        displayEventInfo.loadOrientation(NPAContextManager.getInstance().getContext());
        displayEventInfo.validateOrientation();
    }
}

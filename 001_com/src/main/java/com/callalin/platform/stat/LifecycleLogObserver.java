/*
 * Relays every AndroidX lifecycle event, together with its source owner, to
 * `NXPNXLog.onProcessLifecycleEvent` without any filtering.
 */
package com.callalin.platform.stat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleLogObserver implements LifecycleEventObserver {
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        NXPNXLog.onProcessLifecycleEvent(source, event);
    }
}

/*
 * Forwards the application-creation lifecycle event to NUIObd.initOnApplication, handing over the
 * Application instance.
 */
package com.callalin.platform.ui.obd;

import android.app.Application;

import com.callalin.core.android.NXPApplicationLifeCycleManager;

public final class ObdLifecycleCallback
		implements NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks {

	@Override
	public final void onCreate(Application application) {
		NUIObd.initOnApplication(application);
	}
}

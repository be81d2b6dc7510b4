/*
 * Routes the lifecycle manager's application-creation callback to one of two handlers, chosen by
 * the kind code fixed at construction, so one callback type can serve both registrations.
 */
package com.callalin.platform.ui.analytics.eventkeys;

import android.app.Application;

import com.callalin.core.android.NXPApplicationLifeCycleManager;

import kr.co.callalin.npaccount.security.NPNgsFactory;

public final class ApplicationLifecycleDispatcher implements NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks {

    public final int kind;

    public ApplicationLifecycleDispatcher(int kind) {
        this.kind = kind;
    }

    @Override // com.callalin.core.android.NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks
    public final void onCreate(Application application) {
        switch (this.kind) {
            case 0:
                NUIEventKeys.onApplicationCreated(application);
                return;
            // Any kind other than 0 lands here, not only 1.
            default:
                NPNgsFactory.onApplicationCreated(application);
                return;
        }
    }
}

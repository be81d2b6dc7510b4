/*
 * Returns one of several objects chosen by an index fixed at construction. Indexes 0 through 10
 * return a static call's result or the ServiceRegistry default, and any other index yields a
 * DeepLinkCallback. Nothing is stored between calls, so every invoke reruns its branch, and the
 * fallback allocates fresh wrapper objects each time.
 */
package app.dispatch;

import app.integration.DeepLinkCallback;

import registry.ServiceRegistry;

import com.callalin.core_ktx.core.android.NXPEngine;
import com.callalin.core_ktx.core.networking.NXPToyTokenEventPublisherImpl;
import com.callalin.platform.ui.auth.inappaccount.presentation.adapter.NUIAccountListAdapter;

import io.lorralor.apptest.MTKApplicationTracker;
import io.lorralor.sharedmodule.model.KmmAppTestEvent;
import io.lorralor.sharedmodule.model.KmmCampaignParticipant;
import io.lorralor.sharedmodule.model.KmmConfig;
import io.lorralor.sharedmodule.model.KmmQuestion;
import io.lorralor.sharedmodule.model.KmmUser;
import io.lorralor.sharedmodule.model._LocalizedStringsArray;

import locator.ServiceLocator;
import locator.ServiceHandle;

import results.ResultWrapper;

import functions.NoArgFunction;

public final class CoreServiceSupplier implements NoArgFunction {
    /**
     * Read only by invoke; values from 0 to 10 pick a fixed branch, and everything else, negatives
     * included, takes the fallback path.
     */
    public final int index;

    public CoreServiceSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                return NXPEngine.b();
            }
            case 1: {
                return ServiceRegistry.DEFAULT;
            }
            case 2: {
                return NXPToyTokenEventPublisherImpl.a();
            }
            case 3: {
                return NUIAccountListAdapter.a();
            }
            case 4: {
                return MTKApplicationTracker.c();
            }
            case 5: {
                return KmmAppTestEvent.h();
            }
            case 6: {
                return KmmCampaignParticipant.m();
            }
            case 7: {
                return KmmConfig.h();
            }
            case 8: {
                return KmmQuestion.m();
            }
            case 9: {
                return KmmUser.j();
            }
            case 10: {
                return _LocalizedStringsArray.i();
            }
        }
        // Reading the instance initializes the locator
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        // Wraps ServiceHandle.DEFAULT in a new ResultWrapper and a new DeepLinkCallback, so two
        // calls never return the same instance.
        return new DeepLinkCallback(new ResultWrapper(ServiceHandle.DEFAULT));
    }
}

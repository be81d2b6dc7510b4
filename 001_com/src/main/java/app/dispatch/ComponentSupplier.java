/*
 * Acts as a no-argument factory whose result is picked by an index fixed at construction. Indexes
 * 0 through 9 each return one static call's result or the ConfigRegistry default, and every other
 * index builds an OAuthSignOut around the presenter held by ServiceLocator. Each call to invoke
 * evaluates its branch again, so nothing is cached here.
 */
package app.dispatch;

import app.oauth.OAuthSignOut;

import registry.ConfigRegistry;

import com.callalin.core_ktx.core.android.NXPEngine;
import com.callalin.platform.ui.store.vendor.google.NUIGoogleStoreVendorManager;

import io.lorralor.sharedmodule.manager.KmmParseCloud;
import io.lorralor.sharedmodule.model.KmmAppTestEvent;
import io.lorralor.sharedmodule.model.KmmCampaignParticipant;
import io.lorralor.sharedmodule.model.KmmForumComment;
import io.lorralor.sharedmodule.model.KmmQuestion;
import io.lorralor.sharedmodule.model.KmmUser;
import io.lorralor.sharedmodule.model._RequiredSessionInfo;

import locator.ServiceLocator;

import presenter.PresenterContract;

import functions.NoArgFunction;

public final class ComponentSupplier implements NoArgFunction {
    /**
     * Read only by invoke; any value outside 0 to 9, negatives included, reaches the fallback
     * path.
     */
    public final int index;

    public ComponentSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                return NXPEngine.c();
            }
            case 1: {
                return ConfigRegistry.DEFAULT;
            }
            case 2: {
                return NUIGoogleStoreVendorManager.e();
            }
            case 3: {
                return KmmParseCloud._PayoutHistory.c();
            }
            case 4: {
                return KmmAppTestEvent.g();
            }
            case 5: {
                return KmmCampaignParticipant.i();
            }
            case 6: {
                return KmmForumComment.i();
            }
            case 7: {
                return KmmQuestion.k();
            }
            case 8: {
                return KmmUser.i();
            }
            case 9: {
                return _RequiredSessionInfo.b();
            }
        }
        // The locator value is cast without a check, so a value that is not a PresenterContract
        // throws ClassCastException; each call makes a new OAuthSignOut.
        PresenterContract contract = (PresenterContract) ServiceLocator.presenter.getValue();
        return new OAuthSignOut(contract);
    }
}

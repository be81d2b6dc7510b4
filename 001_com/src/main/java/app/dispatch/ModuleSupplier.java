/*
 * Produces one object per invoke call, chosen by an index fixed at construction. Indexes 0 through
 * 7 return a static call's result or the SettingsRegistry default, and every other index builds a
 * CallbackAdapter around the presenter fetched from ServiceLocator.
 */
package app.dispatch;

import com.callalin.core_ktx.core.android.NXPEngine;
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsRecyclerItem;

import io.lorralor.sharedmodule.model.KmmAppTestEvent;
import io.lorralor.sharedmodule.model.KmmChatSession;
import io.lorralor.sharedmodule.model.KmmForumComment;
import io.lorralor.sharedmodule.model.KmmQuestion;
import io.lorralor.sharedmodule.model.ProjectProgress;

import registry.SettingsRegistry;

import locator.ServiceLocator;

import presenter.PresenterContract;

import app.oauth.CallbackAdapter;

import functions.NoArgFunction;

public final class ModuleSupplier implements NoArgFunction {
    /**
     * Any value outside 0 to 7, negatives included, selects the fallback.
     */
    public final int index;

    public ModuleSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                return NXPEngine.a();
            }
            case 1: {
                return SettingsRegistry.DEFAULT;
            }
            case 2: {
                return NUITermsRecyclerItem.b();
            }
            case 3: {
                return KmmAppTestEvent.f();
            }
            case 4: {
                return KmmChatSession.k();
            }
            case 5: {
                return KmmForumComment.j();
            }
            case 6: {
                return KmmQuestion.n();
            }
            case 7: {
                return ProjectProgress.b();
            }
        }
        // The presenter is looked up again on every call and cast without a check, and a new
        // CallbackAdapter is returned each time, so callers get no shared instance.
        PresenterContract contract = (PresenterContract) ServiceLocator.presenter.getValue();
        CallbackAdapter callbackAdapter = new CallbackAdapter(contract);
        return callbackAdapter;
    }
}

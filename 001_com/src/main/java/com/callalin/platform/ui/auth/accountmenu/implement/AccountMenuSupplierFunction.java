/*
 * Exposes nine zero-argument operations behind the NoArgFunction interface. invoke switches on the
 * selector fixed at construction, casts the stored target, and returns whatever the chosen
 * operation returns. The type and meaning of that returned value therefore depend entirely on the
 * selector.
 */
package com.callalin.platform.ui.auth.accountmenu.implement;

import E6.OAuthRepositoryHolder;

import com.callalin.platform.ui.auth.ial.view.NUIPrimaryPlatformSelectionDialog;
import com.callalin.platform.ui.auth.provider.line.NUILineWebOAuthDataHandler;
import com.callalin.platform.ui.auth.terms.view.NUITermsOfPolicyDialog;
import com.callalin.platform.ui.community.NUICommunityHomeType7View;
import com.callalin.platform.ui.push.NUIAdInformationDialog;

import io.lorralor.sharedmodule.manager.KmmTOYManager;
import io.lorralor.sharedmodule.model.KmmJob;
import io.lorralor.sharedmodule.utils.KmmUtility;

import D6.PresenterContract;
import l8.NoArgFunction;
import w6.LazyHolder;

/**
 * No-argument callback that forwards to one of several handlers, chosen by {@code selector}.
 */
public final class AccountMenuSupplierFunction implements NoArgFunction {
    public final int selector;
    public final Object target;

    public AccountMenuSupplierFunction(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 7 have explicit cases. A value of 8, or any other value, reaches the
        // default branch.
        switch (this.selector) {
            case 0: return NUIAccountMenuChangeState.retryWithArenaAccount((NUIAccountMenuChangeState) this.target);
            case 1: return NUIPrimaryPlatformSelectionDialog.readPrimaryPlatformUserId((NUIPrimaryPlatformSelectionDialog) this.target);
            case 2: return NUILineWebOAuthDataHandler.buildState((NUILineWebOAuthDataHandler) this.target);
            case 3: return NUITermsOfPolicyDialog.createTermsAdapter((NUITermsOfPolicyDialog) this.target);
            case 4: return NUICommunityHomeType7View.onAutoScrollTick((NUICommunityHomeType7View) this.target);
            case 5: return NUIAdInformationDialog.createAdInformationListAdapter((NUIAdInformationDialog) this.target);
            case 6: return KmmTOYManager.runJob((KmmJob) this.target);
            // In this branch the target is itself a NoArgFunction, handed on to runViaCancel.
            case 7: return KmmUtility.runViaCancel((NoArgFunction) this.target);
            // The target must be a LazyHolder. Its lazyValue is read through getValue, cast to
            // PresenterContract and wrapped in an OAuthRepositoryHolder, so each invoke creates a
            // fresh holder.
            default: return new OAuthRepositoryHolder((PresenterContract) ((LazyHolder) this.target).lazyValue.getValue());
        }
    }
}

/*
 * Routes a view click to one of seven static handlers, each taking one stored target plus the
 * view. The selector set at construction picks the handler, and the target is cast to that
 * handler's type when the click arrives. A selector paired with the wrong target type therefore
 * fails with ClassCastException on click, not when the listener is created.
 */
package com.callalin.platform.ui.auth.accountmenu.implement;

import android.view.View;

import com.callalin.platform.ui.auth.inappaccount.presentation.fragment.NUIInAppAccountFragment;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.community.NUICommunityHomeBannerViewBase;
import com.callalin.platform.ui.push.NUIAdInformationDialog;
import com.callalin.platform.ui.store.ui.view.NUIStepper;

import io.lorralor.sharedmodule.utils.KmmUtilityKt;

import l8.NoArgFunction;
import l8.SingleArgFunction;

/**
 * Click listener that forwards the click to one of several handlers, chosen by {@code selector}.
 */
public final class AccountMenuViewClickHandler implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public AccountMenuViewClickHandler(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Selectors 0 to 5 have their own cases. A value of 6, or any other value, falls through
        // to the stepper handler.
        switch (this.selector) {
            case 0:
                NUIAccountMenuChangeState.onSignOutConfirmed((NUIAccountMenuChangeState) this.target, view);
                return;
            case 1:
                // Branches 1 and 5 take a function object as the target instead of a view or
                // dialog: a no-argument function here and a single-argument one for 5.
                NUIInAppAccountFragment.onSignOutClicked((NoArgFunction) this.target, view);
                return;
            case 2:
                NUIAlertDialog.onPositiveButtonClick((NUIAlertDialog) this.target, view);
                return;
            case 3:
                NUICommunityHomeBannerViewBase.onShowLeftImgClick((NUICommunityHomeBannerViewBase) this.target, view);
                return;
            case 4:
                NUIAdInformationDialog.onSettingsBackClick((NUIAdInformationDialog) this.target, view);
                return;
            case 5:
                KmmUtilityKt.postToUiThread((SingleArgFunction) this.target, view);
                return;
            default:
                NUIStepper.onStepperClick((NUIStepper) this.target, view);
                return;
        }
    }
}

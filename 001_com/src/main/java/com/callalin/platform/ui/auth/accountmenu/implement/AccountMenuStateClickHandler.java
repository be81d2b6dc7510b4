/*
 * Binds a click to an account-menu state together with either an activity or a result. The
 * constructor that is called sets the selector, so each instance has one route fixed at creation.
 */
package com.callalin.platform.ui.auth.accountmenu.implement;

import android.app.Activity;
import android.view.View;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Click listener bound to a {@link NUIAccountMenuChangeState}; the constructor used decides
 * which handler receives the click.
 */
public final class AccountMenuStateClickHandler implements View.OnClickListener {
    public final int selector;
    public final Object payload;
    /**
     * Passed to both branches. In the default branch it is the second argument, after the
     * activity.
     */
    public final NUIAccountMenuChangeState state;

    public AccountMenuStateClickHandler(NUIAccountMenuChangeState state, Activity payload) {
        // The Activity constructor sets 1 and the NXToyResult constructor sets 0. Because the
        // selector is only set here, the payload's type matches the cast in onClick.
        this.selector = 1;
        this.payload = payload;
        this.state = state;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                NUIAccountMenuChangeState.onLinkAccountConfirmed(this.state, (NXToyResult) this.payload, view);
                return;
            default:
                NUIAccountMenuChangeState state = this.state;
                NUIAccountMenuChangeState.onPasswordResetClicked((Activity) this.payload, state, view);
                return;
        }
    }

    public AccountMenuStateClickHandler(NUIAccountMenuChangeState state, NXToyResult payload) {
        this.selector = 0;
        this.state = state;
        this.payload = payload;
    }
}

/*
 * Routes a view click to one of two static handlers, each given both stored objects plus the view.
 * The selector set at construction decides which handler runs.
 */
package com.callalin.platform.ui.auth.accountmenu.implement;

import android.app.Activity;
import android.view.View;

import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.plate.view.NUIBasePlateDialog;

/**
 * Click listener that forwards the click to one of several handlers, chosen by {@code selector}.
 */
public final class AccountMenuPlateClickHandler implements View.OnClickListener {
    public final int selector;
    public final Object target;
    public final Object extra;

    public AccountMenuPlateClickHandler(int selector, Object target, Object extra) {
        this.selector = selector;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                // For selector 0 the roles do not follow the field order: target must be an
                // Activity and extra the state, and they are passed in that order.
                NUIAccountMenuChangeState state = (NUIAccountMenuChangeState) this.extra;
                NUIAccountMenuChangeState.onReactivateClicked((Activity) this.target, state, view);
                return;
            default:
                NUIBasePlateDialog.onErrorDialogButton((NUIBasePlateDialog) this.target, (NUIError) this.extra, view);
                return;
        }
    }
}

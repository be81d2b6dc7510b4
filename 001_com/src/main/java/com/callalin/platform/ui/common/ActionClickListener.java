/*
 * Routes a view click to one of three static handlers, chosen by the integer kind given at
 * construction. The stored target and argument are cast to that handler's types and passed along
 * with the clicked view. One class can then serve clear buttons, push setting switches and account
 * link confirmations.
 */
package com.callalin.platform.ui.common;

import android.view.View;
import android.widget.ImageButton;

import com.callalin.platform.ui.auth.accountmenu.util.NUIAccountMenuDialogModel;
import com.callalin.platform.ui.push.NUIAdInformationItem;
import com.callalin.platform.ui.push.NUIAdInformationListAdapter;

import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;

public final class ActionClickListener implements View.OnClickListener {
	/**
	 * Cast at click time to the type the chosen handler expects, so a mismatched argument only
	 * fails with ClassCastException when the view is tapped.
	 */
	public final Object argument;
	public final Object target;
	/**
	 * 0 and 1 pick their own handlers; any other value, for example 2 or -1, falls to the default
	 * branch.
	 */
	public final int kind;

	public ActionClickListener(int kind, Object target, Object argument) {
		this.kind     = kind;
		this.target   = target;
		this.argument = argument;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: // NUIInputEditView::onClearButtonClick(target, argument, view)
				NUIInputEditView.onClearButtonClick((NUIInputEditView) target, (ImageButton) argument, view);
				break;
			case 1: // NUIAdInformationListAdapter.NUIPushSettingsViewHolder::handleSwitchClick(target, argument, view)
				NUIAdInformationListAdapter.NUIPushSettingsViewHolder.handleSwitchClick((NUIAdInformationListAdapter) target, (NUIAdInformationItem) argument, view);
				break;
			// The fallback for every kind that is not 0 or 1, so a wrong kind reaches this handler
			// rather than being ignored.
			default: // NUIAccountMenuDialogModel::onAccountLinkConfirmed(target, argument, view)
				NUIAccountMenuDialogModel.onAccountLinkConfirmed((NUIAccountMenuDialogModel) target, (ToyLoginResult) argument, view);
				break;
		}
	}
}

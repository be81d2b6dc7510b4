/*
 * Hosts a login-history screen with a content frame, flHistory, and a progress overlay,
 * flProgress: callers swap the single content child with replaceContentView and toggle the overlay
 * with View visibility constants.
 */
package com.callalin.platform.ui.auth.history.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.databinding.NxpLoginHistoryViewBinding;

public class NXPLoginHistoryView extends ConstraintLayout {
	private NxpLoginHistoryViewBinding binding;

	public NXPLoginHistoryView(Context context) {
		super(context);

		setBinding(context);
	}

	private void setBinding(Context context) {
		LayoutInflater li = LayoutInflater.from(context);

		binding = (NxpLoginHistoryViewBinding) DataBindingUtil.inflate(li, R.layout.nxp_login_history_view, null, false, null);
		addView(binding.getRoot());
	}

	public NxpLoginHistoryViewBinding getBinding() {
		return binding;
	}

	public void replaceContentView(View view) {
		// Clearing first keeps flHistory to one child; the passed view must not already have a
		// parent, or addView throws.
		binding.flHistory.removeAllViews();
		binding.flHistory.addView(view);
	}

	public void setProgressVisibility(int visibility) {
		binding.flProgress.setVisibility(visibility);
	}
}
